package de.sm.model;

/**
 * Anchor mögl. Position wohin sich layout ausrichten soll.
 */
public enum Anchor {

    /** Left Wert der Positionen. */
    LEFT,

    /** Top Wert der Positionen. */
    TOP,

    /** Right Wert der Positionen. */
    RIGHT,

    /** Bottom Wert der Positionen. */
    BOTTOM,

    /** Horizontal center Wert der Positionen. */
    HORIZONTAL_CENTER,

    /** Vertical center Wert der Positionen. */
    VERTICAL_CENTER

}
