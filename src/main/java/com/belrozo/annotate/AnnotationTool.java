/*
 * Base for drawable annotation tools. The touch, tool-type and resource hooks do nothing by
 * default, so each subclass overrides only the ones it needs and must supply draw.
 */
package com.belrozo.annotate;

import android.content.res.Resources;
import android.graphics.Canvas;

public abstract class AnnotationTool {
    public void touchDown(float x, float y) {
    }

    public void touchMove(float x, float y) {
    }

    public void touchUp(float x, float y) {
    }

    public void setToolType(AnnoToolType type) {
    }

    public void loadResources(Resources resources) {
    }

    public abstract void draw(Canvas canvas);
}
