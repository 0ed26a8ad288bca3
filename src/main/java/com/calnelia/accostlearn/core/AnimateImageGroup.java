/*
 * Manages a chain of AnimateImageView objects in which each view follows the spring motion of the
 * next view in the list. setImages must run first, because it records the last two views and wires
 * the listeners that the other methods rely on. applyTarget animates only the last view to the
 * stored target, and the other views catch up through the chained listeners.
 */
package com.calnelia.accostlearn.core;

import android.view.View;

import com.calnelia.accostlearn.view.AnimateImageView;

import java.util.List;

/**
 * @description: 用来管理图像动画的组
 */
public class AnimateImageGroup {

    private List<AnimateImageView> images;
    private AnimateImageView lastView;
    private AnimateImageView secondLastView;

    private int targetX;
    private int targetY;


    private AnimateImageGroup() {
    }

    public static AnimateImageGroup create() {
        return new AnimateImageGroup();
    }

    public void moveSecondLast(int x, int y) {

        secondLastView.moveTo(x, y);
    }


    /**
     * Needs at least two images, since the last and second-to-last are read directly. With views
     * A, B and C, B listens to C's springs and A listens to B's, so moving C moves B and then A.
     */
    public void setImages(List<AnimateImageView> images) {
        this.images = images;
        int size = images.size();
        lastView = images.get(size - 1);
        secondLastView = images.get(size - 2);

        // each view follows the springs of the view after it
        for (int i = 1; i < size; i++) {
            AnimateImageView follower = images.get(i - 1);
            AnimateImageView followed = images.get(i);
            followed.getSpringX().addListener(follower.getFollowerListenerX());
            followed.getSpringY().addListener(follower.getFollowerListenerY());
        }
    }


    public void setVisible(boolean visible) {

        int size = images.size();
        for (int i = 0; i < size; i++) {
            // The last view keeps its visibility; only the followers are shown or hidden.
            if (i != size - 1) {
                images.get(i).setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

    }

    public void applyTarget() {
        lastView.animateTo(targetX, targetY);
    }

    public void setTarget(int targetX, int targetY) {
        this.targetX = targetX;
        this.targetY = targetY;

        int size = images.size();
        for (int i = 0; i < size; i++) {
            images.get(i).setTarget(targetX, targetY);
        }
    }

}
