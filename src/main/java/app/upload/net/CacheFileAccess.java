package app.upload.net;

import android.text.TextUtils;

import sos.model.DataKind;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * SOS SDK 전용 캐시 파일에 Read/Write 작업을 처리하기 위한 유틸리티 클래스입니다. 캐시 파일 읽기/쓰기 작업은
 * 읽기/쓰기 잠금으로 동기화됩니다.<br>
 * 캐시 파일의 디렉토리 구조는 다음과 같습니다.<br>
 * <code>
 sos/[primary-key]/[secondary-key]/[file-name].[extension]<br>
 * </code>
 */
public final class CacheFileAccess {
    /**
     * One non-fair lock for the whole process: reads may run together, but a write excludes all
     * reads. Exists, delete and list checks take no lock.
     */
    private static final ReadWriteLock rwLock = new ReentrantReadWriteLock(false);
    private static final Lock readLock = rwLock.readLock();
    private static final Lock writeLock = rwLock.writeLock();

    private CacheFileAccess() {
    }

    /**
     * 지정된 루트 디렉토리 하위의 sos 디렉토리를 반환합니다. 존재하지 않으면 생성합니다.
     */
    private static File getSosDirectory(File rootCacheDir) {
        File sosDirectory = new File(rootCacheDir, "sos");
        if (!sosDirectory.exists()) {
            // The mkdirs result is ignored; a failure shows up later as an IOException on read or
            // write.
            sosDirectory.mkdirs();
        }

        return sosDirectory;
    }

    /**
     * 지정된 데이터 종류와 보조 키에 해당하는 캐시 디렉토리의 상대 경로를 반환합니다. 존재하지 않는 디렉토리는 생성합니다.
     */
    private static String buildDirPath(File rootCacheDir, DataKind kind, String secondaryKey) {
        File sosDirectory = getSosDirectory(rootCacheDir);

        // The returned path is relative, starting with "sos", and callers resolve it against
        // rootCacheDir. An empty primary key yields just "sos/".
        StringBuffer buffer = new StringBuffer();
        buffer.append("sos").append(File.separator);

        // 주어진 디렉토리 경로 구조 생성
        // sos/
        // sos/[primary-key]/
        // sos/[primary-key]/[secondary-key]/
        if (!TextUtils.isEmpty(kind.getPrimaryKey())) {
            File primaryDirectory = new File(sosDirectory, kind.getPrimaryKey());
            if (!primaryDirectory.exists()) {
                primaryDirectory.mkdir();
            }

            buffer.append(kind.getPrimaryKey());

            // A secondary key is used only under a primary key; with an empty primary key it is
            // dropped.
            if (!TextUtils.isEmpty(secondaryKey)) {
                File secondaryDirectory = new File(primaryDirectory, secondaryKey);
                if (!secondaryDirectory.exists()) {
                    secondaryDirectory.mkdir();
                }

                buffer.append(File.separator).append(secondaryKey);
            }
        }

        return buffer.toString();
    }

    /**
     * 지정된 루트 디렉토리에 포함된 캐시 파일을 반환합니다.
     */
    private static File getCacheFile(File rootCacheDir, DataKind kind, String secondaryKey,
            String fileName) {
        StringBuffer buffer = new StringBuffer(buildDirPath(rootCacheDir, kind, secondaryKey));

        buffer.append(File.separator).append(fileName);

        // Example: a kind with alt key "json" and file name "abc" gives
        // sos/[primary]/[secondary]/abc.json.
        if (!TextUtils.isEmpty(kind.getAltKey())) {
            buffer.append(".").append(kind.getAltKey());
        }

        return new File(rootCacheDir, buffer.toString());
    }

    /**
     * 지정된 구조의 경로에 위치한 캐시 파일을 읽은 후 그 내용을 반환합니다.
     * 
     * @throws IOException
     *             파일 읽기에 실패한 경우
     */
    public static byte[] readCacheFile(File rootCacheDir, DataKind kind, String secondaryKey,
            String fileName, int bufferSize) throws IOException {
        readLock.lock();

        try {
            File cacheFile = getCacheFile(rootCacheDir, kind, secondaryKey, fileName);

            // Reads from byte 0 to length-1; an empty file still yields a one-byte zero array,
            // since readRange clamps the end index up to the start.
            return FileUtils.readRange(cacheFile, 0, cacheFile.length() - 1, bufferSize);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * 지정된 구조의 경로에 위치한 캐시 디렉토리의 서브 디렉토리 이름 리스트를 반환합니다.
     * 
     * @param rootCacheDir
     *            캐시 루트 디렉토리
     * @param kind
     *            데이터 종류
     * @return 리스트 결과가 존재하지 않는 경우 null 반환
     */
    public static List<String> listCacheNames(File rootCacheDir, DataKind kind) {
        // Built without a secondary key, so this lists the primary-key directory itself.
        File targetDir = new File(rootCacheDir, buildDirPath(rootCacheDir, kind, null));
        File[] directories = targetDir.listFiles(new DirectoryFilter());

        if (null == directories || directories.length == 0) {
            return null;
        }

        List<String> names = new ArrayList<String>();
        for (File dir : directories) {
            names.add(dir.getName());
        }

        return names;
    }

    /**
     * 지정한 이름과 구조의 경로에 지정된 바이너리 데이터를 저장합니다.
     */
    public static void writeCacheFile(File rootCacheDir, DataKind kind, String secondaryKey,
            String fileName, byte[] binaryData) throws IOException {
        writeLock.lock();
        try {
            File cacheFile = getCacheFile(rootCacheDir, kind, secondaryKey, fileName);
            FileUtils.writeBytes(cacheFile, binaryData);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * 지정된 구조의 경로에 캐시 파일이 존재하는지 여부를 검사합니다.
     */
    public static boolean cacheFileExists(File rootCacheDir, DataKind kind, String secondaryKey,
            String fileName) {
        return FileUtils.fileExists(getCacheFile(rootCacheDir, kind, secondaryKey, fileName));
    }

    /**
     * 지정된 보조 디렉토리 또는 하위 디렉토리를 삭제합니다.
     */
    public static boolean deleteSubdirectory(File rootCacheDir, String subDirectory) {
        File sosDirectory = getSosDirectory(rootCacheDir);
        File targetDir = new File(sosDirectory, subDirectory);
        if (targetDir.exists()) {
            return FileUtils.deleteRecursively(targetDir);
        }

        // A missing directory counts as success.
        return true;
    }

    /**
     * 지정된 구조의 경로에 위치한 캐시 파일을 삭제합니다.
     */
    public static void deleteCacheFile(File rootCacheDir, DataKind kind, String secondaryKey,
            String fileName) {
        FileUtils.deleteQuietly(getCacheFile(rootCacheDir, kind, secondaryKey, fileName));
    }

    /**
     * 지정된 구조의 경로에 위치한 캐시 디렉토리 하위의 모든 파일을 삭제합니다.
     * 
     * @return 삭제된 파일의 수.
     */
    public static int deleteCacheFiles(File rootCacheDir, DataKind kind, String secondaryKey) {
        File cacheDir = new File(rootCacheDir, buildDirPath(rootCacheDir, kind, secondaryKey));

        return FileUtils.deleteFilesInDirectory(cacheDir);
    }

    /**
     * 지정된 패턴(정규표현식)에 매칭되는 파일을 삭제합니다.
     * 
     * @param rootDir
     *            루트 디렉토리
     * @param pattern
     *            삭제 대상 파일 패턴
     * @return 패턴에 매칭된 파일이 모두 삭제된 경우 true
     */
    public static boolean deleteMatchingFiles(File rootDir, String pattern) {
        File targetDir = getSosDirectory(rootDir);
        File[] deleteFiles = FileUtils.listFilesMatching(targetDir, pattern);
        int deletedCount = FileUtils.deleteFiles(deleteFiles);

        // Throws NullPointerException if the sos directory is missing or not a directory, since
        // listFilesMatching then returns null.
        return deleteFiles.length == deletedCount;
    }

}
