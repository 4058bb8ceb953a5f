package com.dortazo.app.model.light.bean;

/**
 * One tile of the light and voice simulation: its name, icon, the raw sound it plays and, for
 * lights, the asset folder under light/ that holds its lyric and desc files.
 */
public class LightItem {
    private String name;
    private int iconRes;
    private int soundId;
    private String folderName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getSoundId() {
        return soundId;
    }

    public void setSoundId(int soundId) {
        this.soundId = soundId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
