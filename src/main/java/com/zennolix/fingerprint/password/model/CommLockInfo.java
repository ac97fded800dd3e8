/*
 * A LitePal row for one installed app, which also passes between screens as a Parcelable.
 * writeToParcel and CREATOR must read and write the same fields in the same order. That order is
 * the package name, then a 3-element boolean array of locked, system and isSetUnLock, then the
 * ApplicationInfo. MainPresenter fills appInfo after each load, and the lock list reads it back.
 */
package com.zennolix.fingerprint.password.model;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

/**
 * One installed app in the lock list. The package and its flags are stored; the ApplicationInfo is
 * looked up again on each load.
 */
public class CommLockInfo extends DataSupport implements Parcelable {
    private String packageName;
    private boolean isLocked;
    private boolean isSysApp;
    private boolean isSetUnLock;
    private ApplicationInfo appInfo;

    public CommLockInfo() {
    }

    /**
     * New rows start unlocked. Only LockRepository.setLockState changes that later.
     */
    public CommLockInfo(String packageName, boolean isSysApp) {
        this.packageName = packageName;
        this.isSysApp = isSysApp;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public boolean isSysApp() {
        return isSysApp;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        // Index 0 is locked, 1 is system and 2 is isSetUnLock. createFromParcel reads the same
        // indexes.
        dest.writeBooleanArray(new boolean[]{isLocked, isSysApp, isSetUnLock});
        dest.writeParcelable(appInfo, flags);
    }

    public static final Creator<CommLockInfo> CREATOR = new Creator<CommLockInfo>() {
        @Override
        public CommLockInfo createFromParcel(Parcel source) {
            // Passing false here is only a placeholder. isSysApp is set from the array below.
            CommLockInfo info = new CommLockInfo(source.readString(), false);
            // The length must equal the 3 written. Parcel.readBooleanArray throws when the lengths
            // differ.
            boolean[] flags = new boolean[3];
            source.readBooleanArray(flags);
            info.isLocked = flags[0];
            info.isSysApp = flags[1];
            info.isSetUnLock = flags[2];
            // ApplicationInfo's class loader is needed to rebuild the nested Parcelable. The value
            // is null if null was written.
            info.appInfo = source.readParcelable(ApplicationInfo.class.getClassLoader());
            return info;
        }

        @Override
        public CommLockInfo[] newArray(int size) {
            return new CommLockInfo[size];
        }
    };
}
