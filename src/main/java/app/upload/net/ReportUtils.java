package app.upload.net;

import android.os.Build;

import sos.core.SosClient;
import transfer.request.HttpRequestTask;
import upload.info.FileChunkUploadInfo;
import sos.model.ApiEndpoint;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 단말 정보 취득, 오류 리포트 정보 수집 등 여러 유틸 메소드 모음
 */
public final class ReportUtils {

    /**
     * 현재 어플리케이션이 설치된 단말의 모델명을 반환합니다.
     * 
     * @return 제조사명이 포함된 디바이스의 모델명
     */
    public static String getDeviceName() {
        // If the model already starts with the manufacturer name, the name is not repeated.
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return String.format("%s %s", capitalize(manufacturer), model);
        }
    }

    /**
     * 주어진 문자열의 첫 글자가 대문자가 아닌 경우 대문자로 변경해 반환합니다.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }

        char first = s.charAt(0);
        // Only the first character changes; "samsung" becomes "Samsung" and the rest is kept as
        // given.
        return Character.isUpperCase(first) ? s : Character.toUpperCase(first)
                + s.substring(1);
    }

    /**
     * 오류 리포트를 위해 예외 및 요청에 관련된 정보를 수집합니다.
     * 
     * @param req
     *            HTTP 요청(optional)
     * @param e
     *            발생한 예외 객체(optional)
     * @return 리포팅에 필요한 정보가 수집된 Map 객체.
     */
    public static Map<String, Object> buildErrorReport(final HttpRequestTask req,
            final Exception e) {

        // Insertion order is kept, and every key is added even without a request or an exception,
        // with null or -1 meaning unknown, so reports always have the same fields.
        final Map<String, Object> report = new LinkedHashMap<String, Object>();
        report.put("serviceCode", SosClient.getServiceCode());
        report.put("serviceVersion", SosClient.getServiceVersion());
        report.put("serviceUserId", SosClient.getServiceUserId());

        report.put("requestId", null);
        report.put("requestType", null);
        report.put("udServer", null);
        report.put("uri", null);
        report.put("maxRetryCount", -1);
        report.put("retryCount", -1);
        report.put("connectTimeoutMillis", -1);
        report.put("readTimeoutMillis", -1);
        report.put("contentType", null);
        report.put("objectId", null); // for chunk upload only

        report.put("fileName", null);
        report.put("fileSize", -1);

        if (null != req) {
            report.put("requestId", req.getRequestId());
            report.put("requestType", req.getRequestType());
            report.put("udServer", req.getUdServer());
            report.put("uri", req.getUrlPath());
            report.put("maxRetryCount", req.getMaxRetryCount());
            report.put("retryCount", req.getRetryCount());
            report.put("connectTimeoutMillis", req.getConnectTimeout());
            report.put("readTimeoutMillis", req.getReadTimeout());

            if (null != req.getParameter()) {
                report.put("contentType", req.getParameter().getServiceCode());
                // The cast relies on chunk upload requests always carrying a FileChunkUploadInfo
                // parameter.
                if (req.getRequestType() == ApiEndpoint.CHUNK_UPLOAD) {
                    report.put("objectId", ((FileChunkUploadInfo) req.getParameter()).getId());
                }

                File file = req.getParameter().getFile();
                if (null != file) {
                    report.put("fileName", file.getName());
                    report.put("fileSize", file.length());
                }
            }
        }

        report.put("message", null);
        report.put("stackTrace", null);
        if (null != e) {
            report.put("message", e.getMessage());
            report.put("stackTrace", stackTraceToString(e));
        }

        return report;
    }

    /**
     * 재시도 지연을 위한 대기 시간(밀리초)을 반환합니다.
     * 
     * @param retryCount
     *            현재 예외가 발생한 시점의 재시도 카운트
     * @return 대기 시간(밀리초)
     */
    public static long retryDelayMillis(int retryCount) {
        // The delay grows with the square of the count and is capped at 10 seconds; for counts 0,
        // 1, 2, 3 and 4 or more it gives 0, 1000, 4000, 9000 and 10000 ms.
        long retryDelay = (long) Math.pow(retryCount, 2);

        // 지연할 시간이 10초를 넘어가는 경우 10초로 고정한다.
        if (retryDelay > 10) {
            retryDelay = 10;
        }

        return retryDelay * 1000; // return the time by millis second 
    }

    /**
     * 예외 객체에 따른 스택 트레이스 정보를 취득합니다.
     */
    public static String stackTraceToString(Exception e) {
        StringWriter traceResult = new StringWriter();
        PrintWriter printer = new PrintWriter(traceResult);
        e.printStackTrace(printer);

        return traceResult.toString();
    }

}
