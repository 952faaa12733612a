package com.android.stickerLib;

import android.os.Bundle;

/**
 * Where an image comes from: a file on the device or a path inside the app's assets. An asset
 * path may name a folder, whose first file is then the image. A source without a path is empty.
 */
public class ImageSource {

    public enum SourceType {
        assets, local_file
    }

    public String path = null;
    public SourceType sourceType = SourceType.local_file;
    public boolean assetFolder = false;

    public ImageSource() {
    }

    public ImageSource(String localPath) {
        setLocalFilePath(localPath);
    }

    public ImageSource(String assetsPath, boolean isFolder) {
        setAssetsPath(assetsPath, isFolder);
    }

    /**
     * Rebuilds a source saved with toBundle.
     */
    public ImageSource(Bundle bundle) {
        path = bundle.getString("imgSrcPath");
        sourceType = SourceType.valueOf(bundle.getString("imgSrcType"));
        assetFolder = bundle.getBoolean("imgSrcFolder");
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("imgSrcPath", path);
        bundle.putString("imgSrcType", sourceType.name());
        bundle.putBoolean("imgSrcFolder", assetFolder);
        return bundle;
    }

    public void setLocalFilePath(String localPath) {
        path = localPath;
        sourceType = SourceType.local_file;
        assetFolder = false;
    }

    public void setAssetsPath(String assetsPath, boolean isFolder) {
        path = assetsPath;
        sourceType = SourceType.assets;
        assetFolder = isFolder;
    }

    public String getPath() {
        return path;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public boolean isAssetFolder() {
        return assetFolder;
    }

    /**
     * True when there is a path to load from.
     */
    public boolean checkValid() {
        return path != null && !path.isEmpty();
    }

    public boolean compare(ImageSource other) {
        return other != null && commonFuncs.compareStrings(path, other.path)
                && sourceType == other.sourceType && assetFolder == other.assetFolder;
    }

    public ImageSource copy() {
        ImageSource copied = new ImageSource();
        copied.path = path;
        copied.sourceType = sourceType;
        copied.assetFolder = assetFolder;
        return copied;
    }
}
