package app.upload.net;

import android.graphics.Point;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * 파일 입출력 및 기타 파일 관련하여 자주 사용되는 기능을 처리하기 위한 유틸리티 클래스입니다.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * 주어진 바이트 범위(시작과 끝 인덱스) 데이터를 파일에서 읽어 바이너리 포맷(byte[])로 반환합니다.
     * 
     * @param roughBuffer
     *            한 번에 읽을 최대 크기. 0 이하이면 전체를 한 번에 읽는다.
     */
    public static byte[] readRange(File cacheFile, long startIdx, long endIdx, int roughBuffer)
            throws IOException {
        byte[] readData = null;
        RandomAccessFile controller = null;

        // A reversed range is clamped to a single byte at startIdx.
        if (endIdx < startIdx) {
            endIdx = startIdx;
        }

        try {
            // 읽기 전용 파일 접근을 위한 설정
            controller = new RandomAccessFile(cacheFile, "r");

            // 읽기 시작할 위치로부터 읽어야 할 크기를 구한다.
            int byteCount = (int) (endIdx - startIdx + 1);
            // The size is cast to int, so ranges above Integer.MAX_VALUE bytes overflow.
            int chunkSize = byteCount;

            readData = new byte[byteCount];

            // 배열을 0으로 채운다.
            Arrays.fill(readData, (byte) 0x0);

            // roughBuffer로 입력받은 크기가 읽어들이려는 크기보다 작은 경우,
            // 한번에 읽어들이기에는 크다고 판단하여 읽어들일 크기를 줄여준다. 
            if (roughBuffer > 0) {
                chunkSize = Math.min(byteCount, roughBuffer);
            }

            controller.seek(startIdx);
            int offset = 0; // 읽어들일 시작 위치. 처음에는 0에서 부터 시작
            // Each read is assumed to fill chunkSize bytes; a short read would leave zero bytes in
            // the gap and shift the later chunks.
            while (controller.read(readData, offset, chunkSize) != -1) {
                byteCount -= chunkSize; // 읽을 만큼을 빼준다.

                if (byteCount <= 0) {
                    break;
                }

                offset += chunkSize;
                // Example: reading 10 bytes with a buffer of 4 reads 4, 4 and then 2.
                chunkSize = Math.min(byteCount, chunkSize);
            }

        } finally {

            if (null != controller) {
                try {
                    controller.close();
                    controller = null;
                } catch (IOException closed) {
                }
            }
        }

        return readData;
    }

    /**
     * 지정된 디렉토리 및 그 하부 구조를 모두 삭제합니다.
     */
    public static boolean deleteRecursively(File dirOrFile) {
        if (!dirOrFile.exists()) {
            return false;
        }

        File[] children = dirOrFile.listFiles();
        // listFiles returns null for a plain file, which is then deleted alone.
        if (children == null) {
            return dirOrFile.delete();
        }
        for (File file : children) {
            if (file.isDirectory()) {
                deleteRecursively(file);
            } else {
                file.delete();
            }
        }

        return dirOrFile.delete();
    }

    /**
     * 파라미터로 전달된 File 객체에 해당하는 파일을 삭제합니다.<br>
     * {@link File#delete()}와의 차이점<br>
     * -DeleteQuietly는 file이 null이면서 에러를 발생시키지 않으나, delete는 에러를 발생시킵니다.
     */
    public static void deleteQuietly(File file) {
        // A null or missing file is skipped, and the delete result is ignored.
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * File 객체에 매핑된 파일이 존재하는지 여부를 검사합니다.
     */
    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * 전달된 파일 객체를 바이트 단위로 쓰기 작업을 수행한 후 파일을 닫습니다.
     * <p>
     * 지정된 파일이 존재하지 않으면 생성합니다.<br>
     * 파일이 존재할 경우 기존 데이터를 덮어씁니다.
     */
    public static void writeBytes(File dstFile, byte[] data) throws IOException {
        if (!dstFile.exists()) {
            dstFile.createNewFile();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dstFile);
            out.write(data);
            out.flush();
        } finally {
            if (null != out) {
                try {
                    out.close();
                    out = null;
                } catch (IOException closed) {
                }
            }
        }
    }

    /**
     * 전달된 디렉토리 하위의 모든 파일을 삭제합니다. 하위 디렉토리가 있는 경우 해당 디렉토리는 삭제되지 않으며, 그 하위 구조도 유지됩니다.
     * 
     * @return 삭제된 파일 수
     */
    public static int deleteFilesInDirectory(File deleteDir) {
        int count = 0;
        File[] files = deleteDir.listFiles();

        if (null == files || files.length == 0) {
            return 0;
        }

        for (File file : files) {
            // Only plain files count; subdirectories are left untouched.
            if (file.isFile() && file.delete()) {
                count++;
            }
        }

        return count;
    }

    /**
     * 배열로 전달된 모든 파일을 삭제합니다.
     * 
     * @return 삭제된 파일 수
     */
    public static int deleteFiles(File[] deleteFiles) {
        int count = 0;

        if (null == deleteFiles || deleteFiles.length <= 0) {
            return 0;
        }

        for (File file : deleteFiles) {
            if (file.isFile() && file.delete()) {
                count++;
            }
        }

        return count;
    }

    /**
     * 지정된 디렉토리를 스캔하여 pattern 매칭되는 파일을 반환합니다.
     * 
     * @param targetDir
     *            대상 파일이 포함된 디렉토리
     * @return 디렉토리가 존재하지 않는 경우 null 반환
     */
    public static File[] listFilesMatching(File targetDir, String pattern) {
        if (targetDir.exists() && targetDir.isDirectory()) {
            Pattern patternExc = Pattern.compile(pattern);
            FileFilter filter = new PatternFileFilter(patternExc);
            return targetDir.listFiles(filter);
        }

        return null;
    }

    /**
     * 파라미터로 지정한 유닛 크기(단위 : 바이트) 만큼 나눠 분할 구간을 Point 객체에 담아서 반환합니다.
     * 
     * @param sendFile
     *            대상 파일 정보
     * @param unitSize
     *            분할 간격(단위 바이트, > 0)
     * @return 구간 정보(x: 구간 인덱스, y: 구간 길이) 리스트
     */
    public static ArrayList<Point> splitIntoUnits(File sendFile, long unitSize) {
        if (unitSize <= 0) {
            throw new IllegalArgumentException("Invalid Unit Size(" + unitSize + ").");
        }

        ArrayList<Point> slices = new ArrayList<Point>();

        long fileSize = sendFile.length();
        // Example: a 10-byte file split into 4-byte units gives (0,4), (1,4), (2,2); an empty file
        // gives an empty list.
        long remainder = fileSize % unitSize;
        int totalIndex = (int) (fileSize / unitSize);

        for (int index = 0; index < totalIndex; index++) {
            // The length is cast to int, so unit sizes above Integer.MAX_VALUE overflow.
            slices.add(new Point(index, (int) unitSize)); // Point X=index, Y=length(unit)
        }

        if (remainder != 0) {
            slices.add(new Point(totalIndex, (int) remainder));
        }

        return slices;
    }

}
