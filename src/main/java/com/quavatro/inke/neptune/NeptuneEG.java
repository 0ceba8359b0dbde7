/*
 * Java front end to native code in the NeptuneEG library, plus helpers that copy asset files into
 * app storage. create(width, height, path) allocates output textures, hands sizes and paths to the
 * native create, then enables a feature and loads two resource files. Per frame, face points are
 * collected in the shared points array, sent with setFaceDetectData, and updateThenDraw renders
 * from the input texture. release frees the output textures.
 */
package com.quavatro.inke.neptune;

import android.content.Context;

import shared.live.graphics.opengl.GlUtil;
import shared.live.graphics.opengl.TextureUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class NeptuneEG {
    public static final int COUNT_DETECT_FACE_POINT = 106;
    public static final String TAG = "NeptuneEG";
    /**
     * Holds 106 points as 212 floats, x then y for each point, reused for every face passed to
     * setFaceDetectData.
     */
    public float[] points = new float[COUNT_DETECT_FACE_POINT * 2];
    public long m_native_handle = 0;
    public boolean m_isCreated = false;
    public int[] textureOutputID = null;

    public native int faceDetectCount();

    public native void create(NeptuneEGInfo neptuneEGInfo);

    public native void destroy();

    public native void draw();

    public native void enable(int feature, boolean enabled);

    public native void enableBeautySmooth360(boolean enabled);

    public native boolean loadResourcePath(int type, String path);

    public native void setFaceDetectCount(int count);

    public native void setFaceDetectCountMax(int maxCount);

    private native void setFaceDetectDataJNI(int faceIndex, float left, float top, float right, float bottom, float[] facePoints);

    public native void setParamBeauty(int type, float value);

    public native void setParamReshape(int type, float value);

    public native void setTextureInput(int textureId);

    public native void start();

    public native void stop();

    public native void update();

    static {
        System.loadLibrary("NeptuneEG");
    }

    public static String pathResource(Context context) {
        if (context == null) {
            return null;
        }
        // Resolves to the external files dir plus "neptune"; the two-argument copyResources uses
        // it as its target.
        return context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "neptune";
    }

    // Recursively copies an asset file or directory; existing target files are kept
    public static boolean copyFileOrDirFromAssets(Context context, String assetPath, String targetPath) {
        try {
            if (assetPath != null && targetPath != null && !assetPath.isEmpty() && !targetPath.isEmpty()) {
                String[] entries = context.getAssets().list(assetPath);
                File file = new File(targetPath);
                // AssetManager.list gives an empty array for a plain file, so a non-empty listing
                // is treated as a directory and copied entry by entry, stopping at the first
                // failing entry; an empty directory is taken for a file and fails to open.
                if (entries.length > 0) {
                    file.mkdirs();
                    for (String entry : entries) {
                        if (!copyFileOrDirFromAssets(context, assetPath + File.separator + entry, targetPath + File.separator + entry)) {
                            return false;
                        }
                    }
                } else if (!file.exists()) {
                    try (InputStream input = context.getAssets().open(assetPath);
                         FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = input.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                        fileOutputStream.flush();
                    }
                    return true;
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean copyResources(Context context, String[] names, String targetDir) {
        if (context == null || targetDir == null || targetDir.isEmpty()) {
            return false;
        }
        File file = new File(targetDir);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
            }
        }
        // Success stays true only while every copy succeeds; the loop breaks at the first failure,
        // so later names are not copied, and an empty names array returns true.
        boolean success = true;
        for (int i = 0; i < names.length; i++) {
            if (copyFileOrDirFromAssets(context, names[i], targetDir + File.separator + names[i]) && success) {
                success = true;
            } else {
                success = false;
            }
            if (!success) {
                break;
            }
        }
        return success;
    }

    public static boolean copyResources(Context context, String[] names) {
        String pathResource = pathResource(context);
        return copyResources(context, names, pathResource);
    }

    public void create(int width, int height, String path_temp) {
        this.textureOutputID = TextureUtil.createTextures(width, height);
        NeptuneEGInfo neptuneEGInfo = new NeptuneEGInfo();
        neptuneEGInfo.width = width;
        neptuneEGInfo.height = height;
        neptuneEGInfo.texture_output = this.textureOutputID[0];
        neptuneEGInfo.path_temp = path_temp;
        // The same directory serves as both temp and resource path, and the two files below are
        // loaded from directly inside it.
        neptuneEGInfo.path_resource = path_temp;
        create(neptuneEGInfo);
        enableBeautySmooth360(true);
        loadResourcePath(1, path_temp + File.separator + "face_reshape.model");
        loadResourcePath(4, path_temp + File.separator + "face_white.png");
    }

    public boolean isCreated() {
        return this.m_isCreated;
    }

    public void release() {
        TextureUtil.deleteTextures(this.textureOutputID);
        this.textureOutputID = null;
    }

    public void setFaceDetectData(int faceIndex, float left, float top, float right, float bottom) {
        // Sends the whole points array, so fill it with setFaceDetectDataPoint for this face
        // before calling.
        setFaceDetectDataJNI(faceIndex, left, top, right, bottom, this.points);
    }

    // Points are stored as interleaved x/y pairs
    public void setFaceDetectDataPoint(int index, float x, float y) {
        float[] points = this.points;
        // Example: point 5 goes to indices 10 and 11; an index outside 0 to 105 throws
        // ArrayIndexOutOfBoundsException.
        int offset = index * 2;
        points[offset] = x;
        points[offset + 1] = y;
    }

    public int updateThenDraw(int textureId) {
        setTextureInput(textureId);
        update();
        draw();
        GlUtil.checkError("draw");
        // Returns the output texture only when m_isCreated is true; otherwise the input texture is
        // passed back unchanged.
        return this.m_isCreated ? this.textureOutputID[0] : textureId;
    }
}
