package de.sm.view.container;

/**
 * Klasse zum Bereitstellen eines Offsets. Dieser wird von Child Views gesetzt und von Parent Container verwendet, zB
 * innerhalb von Scroll-Views. Für den Offset kann entweder der eigene Top Wert und/oder die eigene Height (z.B. als Percent bezogen auf den
 * Parent) verwendet werden. Gibt die Height an, wird immer auch der Top verwendet. Ein Viewgroup, die Offset benutzt, addiert den top und ggf. die Height
 * des Offsets. Das ermöglicht soetwas wie Inneres (Styles) aus innerem/äußerem Top.
 *
 */

public interface IOffset {
    /**
     * The top part of the offset. Under the contract above it is always added when the offset is
     * used.
     */
    float getTopOffset();
    /**
     * The height part of the offset. It is only ever counted together with the top.
     */
    float getHeightOffset();

}
