/*
 * Accepts a file only when its bare name, not its path, fully matches the regular expression; a
 * partial match is rejected.
 */
package app.upload.net;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * 파일명 패턴 매칭을 위한 FileFilter
 */
final class PatternFileFilter implements FileFilter {
    final Pattern pattern;

    PatternFileFilter(Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public boolean accept(File file) {
        return pattern.matcher(file.getName()).matches();
    }

}
