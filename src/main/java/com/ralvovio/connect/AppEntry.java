/*
 * Holds one installed app's label, icon, uid and package name, loaded from PackageManager in the
 * constructor, plus a selection flag that drives ordering.
 */
package com.ralvovio.connect;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public class AppEntry implements Comparable<AppEntry> {

    private CharSequence label;
    private Drawable icon;
    private int uid;
    private String packageName;

    private boolean selected = false;

    public AppEntry(PackageManager packageManager, ApplicationInfo appInfo, String packageName) {
        this.label = appInfo.loadLabel(packageManager);
        this.icon = appInfo.loadIcon(packageManager);
        this.uid = appInfo.uid;
        this.packageName = packageName;
    }

    /**
     * Orders selected entries before unselected ones and treats two entries with the same flag as
     * equal, so a stable sort keeps their earlier order. A null argument returns -1, which places
     * this entry first.
     */
    @Override
    public int compareTo(@Nullable AppEntry a) {
        if (a == null) return -1;
        if (selected == a.selected) return 0;
        return selected ? -1 : 1;
    }

    public Drawable getIcon() {
        return icon;
    }

    public CharSequence getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
