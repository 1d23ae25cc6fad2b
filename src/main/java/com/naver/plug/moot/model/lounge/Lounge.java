package com.naver.plug.moot.model.lounge;

/**
 * One regional lounge of the game, offered by the channel picker.
 */
public class Lounge {
    /**
     * Public fields with no getters or constructor; any code may write them.
     */
    public long loungeNo;
    public String loungeId;
    public String regionName;
    public String coverUrl;
}
