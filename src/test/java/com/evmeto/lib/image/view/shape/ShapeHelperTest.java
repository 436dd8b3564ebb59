package com.evmeto.lib.image.view.shape;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ShapeHelperTest {

    /** A round (mask-shaped) image laid out larger than before gets a new mask instead of crashing. */
    @Test
    public void maskShapedViewGrows() {
        ShapeImageView view = new ShapeImageView(RuntimeEnvironment.getApplication());
        view.setImageShape(new CircleImageShape());
        view.layout(0, 0, 10, 10);
        view.layout(0, 0, 40, 40);
        assertEquals(40, view.getWidth());
    }
}
