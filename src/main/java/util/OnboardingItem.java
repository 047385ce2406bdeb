package util;

/**
 * One page of the intro: title, text and image.
 */
public class OnboardingItem {
    public final String title;
    public final String description;
    public final int screenImg;

    public OnboardingItem(String title, String description, int screenImg) {
        this.title = title;
        this.description = description;
        this.screenImg = screenImg;
    }
}
