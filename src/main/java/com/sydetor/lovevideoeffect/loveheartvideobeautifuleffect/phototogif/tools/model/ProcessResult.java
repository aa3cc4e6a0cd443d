package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.tools.model;

/**
 * The outcome of processing a photo; error stays null on success.
 */
public class ProcessResult {
    public Throwable error;

    /**
     * Any non-null error, of any Throwable type, means failure.
     */
    public boolean isSuccess() {
        return error == null;
    }
}
