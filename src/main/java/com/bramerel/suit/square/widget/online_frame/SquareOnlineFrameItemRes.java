package com.bramerel.suit.square.widget.online_frame;

/**
 * The "material" object of an online frame group as the material server sends it (read by Gson
 * by field name): the group's name, pictures and its zip.
 */
public class SquareOnlineFrameItemRes {
    private int id;
    private String name;
    private String image;
    private String icon;
    private String thumbs;
    private String banner;
    private String data_zip;
    private int data_size;
    private int data_number;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getIcon() {
        return icon;
    }

    public String getThumbs() {
        return thumbs;
    }

    public String getBanner() {
        return banner;
    }

    public String getData_zip() {
        return data_zip;
    }

    public int getData_size() {
        return data_size;
    }

    public int getData_number() {
        return data_number;
    }
}
