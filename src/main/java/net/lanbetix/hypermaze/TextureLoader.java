/*
 * Decodes a PNG from the app's files directory or from a resource and uploads it as a linearly
 * filtered 2D texture, returning its GL name.
 */
package net.lanbetix.hypermaze;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.File;

/**
 * Loads wall pictures into GL textures. Runs on the GL thread; 0 means no texture.
 */
class TextureLoader {
    static int loadTextureFile(String base) {
        File file = new File(SurfaceRenderer.appContext.getFilesDir(), base + ".png");
        // A missing file returns 0 before any decode or GL call.
        if (!file.isFile())
            return 0;
        return upload(BitmapFactory.decodeFile(file.getPath()));
    }

    static int loadTextureResource(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // No density scaling, so the texture keeps the resource's own pixel size.
        options.inScaled = false;
        return upload(BitmapFactory.decodeResource(SurfaceRenderer.appContext.getResources(), resId, options));
    }

    private static int upload(Bitmap bitmap) {
        if (bitmap == null)
            return 0;

        int[] id = new int[1];
        GLES20.glGenTextures(1, id, 0);
        // A zero name from glGenTextures skips the upload, and 0 is returned.
        if (id[0] != 0) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // pictures of any size: no mipmaps, clamped edges
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
        // Recycled either way; texImage2D has already copied the pixels into GL.
        bitmap.recycle();
        return id[0];
    }
}
