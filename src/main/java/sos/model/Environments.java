package sos.model;

import net.welrolor.ServerInfo;

/**
 * <PRE>
 * SOS 실행 환경 정의
 * </PRE>
 **/
public final class Environments {
    /**
     * Production 환경
     */
    public static final ServerInfo releaseEnv = new ServerInfo("RELEASE", null, "files.example", "stream.example", "media.example");

    /**
     * Stage 환경
     */
    public static final ServerInfo stageEnv   = new ServerInfo("STAGE", "-", "stage.files.example", "stage-stream.example", "stage-media.example");
    /**
     * Development 환경
     */
    public static final ServerInfo devEnv     = new ServerInfo("DEV", "-"  , "dev.files.example"  , "test-stream.example", "test-media.example");
}
