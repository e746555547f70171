package de.sm.model;

import android.content.Context;

import de.sm.core.R;

/**
 *  Const mit allgemein genutzten statischen Werten.
 *
 */
public final class Const {

    /** flag ob es phone oder tablet ist. */
    public static boolean tablet;

    /** Screen width. */
    public static int screenWidth;

    /** Screen height. */
    public static int screenHeight;

    /** Path to external save directory (SDCard). */
    public static String externalPath;

    /** Path to internal save Diretory (internal memory of the device). */
    public static String internalPath;

    /**
     * Verhindert Instanziierung.
     */
    private Const(){}

    /**
     * Initialisieren der Konstanten
     *
     * @param ctx Applikationskontext (um die Ressource bool istablet zu holen)
     */
    public static void initialize(final Context ctx){
        // An exception at any step skips the remaining steps. For example, a null from
        // getExternalFilesDir leaves externalPath unchanged; internalPath is set before it.
        try {
            tablet = ctx.getResources().getBoolean(R.bool.istablet);
            internalPath = ctx.getFilesDir().getAbsolutePath();
            externalPath = ctx.getExternalFilesDir(null).getAbsolutePath();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Multiplizier den Faktor mit der Breite des screens
     * -entweder mit tabletfaktor oder phonefaktor
     *
     * @param tabletFactor Faktor für Tablet
     * @param phoneFactor Faktor für Phone
     * @return Breite mit Faktor multipliziert
     */
    public static float ww(final float tabletFactor, final float phoneFactor){
        // Example: a phone with screenWidth 1080 and ww(0.5f, 0.25f) gives 1080 * 0.25 = 270.
        return Const.screenWidth * (tablet ? tabletFactor : phoneFactor);
    }

    /**
     * Multiplizier den Faktor mit der Höhe des screens
     * -entweder mit tabletfaktor oder phonefaktor
     *
     * @param tabletFactor Faktor für Tablet
     * @param phoneFactor Faktor für Phone
     * @return Höhe mit Faktor multipliziert
     */
    public static float hh(final float tabletFactor, final float phoneFactor){
        return Const.screenHeight * (tablet ? tabletFactor : phoneFactor);
    }

    /**
     * Multiplizier den Faktor mit der Breite des screens
     *
     * @param factor Faktor
     * @return Breite mit Faktor multipliziert
     */
    public static float ww(final float factor){
        return Const.screenWidth * factor;
    }

    /**
     * Multiplizier den Faktor mit der Höhe des screens
     *
     * @param factor Faktor
     * @return Höhe mit Faktor multipliziert
     */
    public static float hh(final float factor){
        return Const.screenHeight * factor;
    }

    /**
     * Multiplizier den Faktor mit der Breite des screens
     * -entweder mit tabletfaktor oder phonefaktor
     *
     * @param tabletFactor Faktor für Tablet
     * @param phoneFactor Faktor für Phone
     * @return Breite mit Faktor multipliziert
     */
    public static int wwr(final float tabletFactor, final float phoneFactor){
        // Math.round rounds halves up, so 270.5 becomes 271.
        return Math.round(ww(tabletFactor, phoneFactor));
    }

    /**
     * Multiplizier den Faktor mit der Breite des screens
     *
     * @param factor Faktor
     * @return Breite mit Faktor multipliziert
     */
    public static int wwr(final float factor){
        return Math.round(ww(factor));
    }

    /**
     * Ratio breite ios
     */
    public static int wwrIOS(final float tabletFactor, final float phoneFactor){
        // Tablet example: screenWidth 1200 and tabletFactor 768 give 768 / 1536 = 0.5, so the
        // result is 600. Phone example: width 1080 and phoneFactor 320 give 320 / 640 = 0.5, so
        // the result is 540.
        return Const.wwr(tabletFactor / 1536, phoneFactor / 640);
    }

    /**
     * Ratio hohe ios
     */
    public static int hhrIOS(final float tabletFactor, final float phoneFactor){
        // Phone example: screenHeight 1920 and phoneFactor 568 give 568 / 1136 = 0.5, so the
        // result is 960.
        return Const.hhr(tabletFactor / 2048, phoneFactor / 1136);
    }

    /**
     * Multiplizier den Faktor mit der Höhe des screens
     * -entweder mit tabletfaktor oder phonefaktor
     *
     * @param tabletFactor Faktor für Tablet
     * @param phoneFactor Faktor für Phone
     * @return Höhe mit Faktor multipliziert
     */
    public static int hhr(final float tabletFactor, final float phoneFactor){
        return Math.round(hh(tabletFactor, phoneFactor));
    }

    /**
     * Multiplizier den Faktor mit der Höhe des screens
     *
     * @param factor Faktor
     * @return Höhe mit Faktor multipliziert
     */
    public static int hhr(final float factor){
        return Math.round(hh(factor));
    }
}
