package com.valvivio.video.live.beauty;

/**
 * One entry of the beauty panel. Type 1 is a beauty parameter (its id is the SenseTime parameter
 * number), type 2 is "no filter" and type 3 is a style filter (its path is the filter's md5, the key
 * of its model file). The progress is a percent.
 * The hosts read the same fields under several names: value/percent for progress, label for name,
 * tag for id, filterKey for path.
 */
public class BeautyItem {
    public static final int TYPE_BEAUTY = 1;

    private int id;
    private int type;
    private int defaultIconRes;
    private int selectedIconRes;
    private String defaultIconUrl;
    private String selectedIconUrl;
    private int progress;
    private int defaultProgress;
    private String name;
    private String path;

    /** A beauty parameter. */
    public BeautyItem(int id, int defaultIconRes, int selectedIconRes, int progress, String name) {
        this(id, TYPE_BEAUTY, defaultIconRes, selectedIconRes, progress, name);
    }

    public BeautyItem(int id, int type, int defaultIconRes, int selectedIconRes, int progress, String name) {
        this.id = id;
        this.type = type;
        this.defaultIconRes = defaultIconRes;
        this.selectedIconRes = selectedIconRes;
        this.progress = progress;
        this.defaultProgress = progress;
        this.name = name;
    }

    /** A downloaded style filter, its icons given by URL. */
    public BeautyItem(int type, String defaultIconUrl, String selectedIconUrl, int progress, int defaultProgress,
                      String path) {
        this.type = type;
        this.defaultIconUrl = defaultIconUrl;
        this.selectedIconUrl = selectedIconUrl;
        this.progress = progress;
        this.defaultProgress = defaultProgress;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public int getTag() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getDefaultIconRes() {
        return defaultIconRes;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }

    public String getDefaultIconUrl() {
        return defaultIconUrl;
    }

    public String getSelectedIconUrl() {
        return selectedIconUrl;
    }

    public int getProgress() {
        return progress;
    }

    public int getValue() {
        return progress;
    }

    public int getPercent() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getFilterKey() {
        return path;
    }
}
