// Stand-in for the com.viksaa.sssplash.lib library: settings filled in by AwesomeSplash.initSplash().
// The setters are the ones the app calls; the getters are read by the stand-in AwesomeSplash.
package com.viksaa.sssplash.lib.model;

import com.daimajia.androidanimations.library.Techniques;

public class ConfigSplash {
    private int backgroundColor, revealDuration = 1000, revealFlagX, revealFlagY;
    private int logoSplash, logoDuration = 1000, titleTextColor, titleDuration = 1000;
    private float titleTextSize = 24f;
    private String titleSplash, titleFont;
    private Techniques logoTechnique, titleTechnique;

    /** A colour resource id. */
    public void setBackgroundColor(int colorRes) { backgroundColor = colorRes; }
    public void setAnimCircularRevealDuration(int ms) { revealDuration = ms; }
    public void setRevealFlagX(int flag) { revealFlagX = flag; }
    public void setRevealFlagY(int flag) { revealFlagY = flag; }
    public void setTitleSplash(String title) { titleSplash = title; }
    /** A colour resource id. */
    public void setTitleTextColor(int colorRes) { titleTextColor = colorRes; }
    public void setLogoSplash(int drawableRes) { logoSplash = drawableRes; }
    public void setAnimLogoSplashDuration(int ms) { logoDuration = ms; }
    public void setAnimLogoSplashTechnique(Techniques technique) { logoTechnique = technique; }
    public void setTitleTextSize(float sp) { titleTextSize = sp; }
    public void setAnimTitleDuration(int ms) { titleDuration = ms; }
    public void setAnimTitleTechnique(Techniques technique) { titleTechnique = technique; }
    /** Asset path of a font, e.g. "fonts/x.ttf". */
    public void setTitleFont(String assetPath) { titleFont = assetPath; }

    public int getBackgroundColor() { return backgroundColor; }
    public int getAnimCircularRevealDuration() { return revealDuration; }
    public int getRevealFlagX() { return revealFlagX; }
    public int getRevealFlagY() { return revealFlagY; }
    public String getTitleSplash() { return titleSplash; }
    public int getTitleTextColor() { return titleTextColor; }
    public int getLogoSplash() { return logoSplash; }
    public int getAnimLogoSplashDuration() { return logoDuration; }
    public Techniques getAnimLogoSplashTechnique() { return logoTechnique; }
    public float getTitleTextSize() { return titleTextSize; }
    public int getAnimTitleDuration() { return titleDuration; }
    public Techniques getAnimTitleTechnique() { return titleTechnique; }
    public String getTitleFont() { return titleFont; }
}
