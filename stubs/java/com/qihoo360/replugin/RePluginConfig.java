/*
 * Only stores settings; the move-file flag drives nothing here.
 */
package com.qihoo360.replugin;

/**
 * Stand-in for RePlugin's RePluginConfig: the two settings the shell gives.
 */
public class RePluginConfig {
    private boolean moveFileWhenInstalling = true;
    private boolean useHostClassIfNotFound;

    public void setMoveFileWhenInstalling(boolean moveFileWhenInstalling) {
        this.moveFileWhenInstalling = moveFileWhenInstalling;
    }

    public void setUseHostClassIfNotFound(boolean useHostClassIfNotFound) {
        this.useHostClassIfNotFound = useHostClassIfNotFound;
    }

    boolean isUseHostClassIfNotFound() {
        return useHostClassIfNotFound;
    }
}
