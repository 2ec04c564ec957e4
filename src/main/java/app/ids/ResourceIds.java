package app.ids;

public final class ResourceIds {
    public static final int firstId;
    public static final int secondId;
    public static final int thirdId;

    static {
        firstId = 2131558847;
        secondId = 2131558848;
        thirdId = 2131558850;
    }
}
