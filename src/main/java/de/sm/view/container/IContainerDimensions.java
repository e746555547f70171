/*
 * Lets a parent hand a reference width and height down to a child container.
 */
package de.sm.view.container;

public interface IContainerDimensions {
    void setContainerDimensions(int width,int height);
    int getContainerWidth();
    int getContainerHeight();

}
