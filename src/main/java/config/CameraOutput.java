package config;

/** The tag the share screen signs shared pictures with, as the other share targets do. */
public class CameraOutput {
    public static final String appTag = "SquareLite";
}
