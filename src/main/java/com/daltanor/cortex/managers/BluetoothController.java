/*
 * Reads and switches the device's default Bluetooth adapter, and keeps a preference saying whether
 * Bluetooth should be applied. That flag lives in the SeldaRelSettings object from
 * CortexPreferences. It is mirrored into a BehaviorSubject, seeded at construction, so observers
 * get the current value on subscribe and every later change made through setApplyBluetooth.
 * setEnabled changes the radio only when its state differs from the request, and throws when the
 * adapter does not accept the request.
 */
package com.daltanor.cortex.managers;

import android.bluetooth.BluetoothAdapter;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.exceptions.BluetoothEnableNotAppliedException;
import com.daltanor.cortex.models.SeldaRelSettings;

import io.reactivex.subjects.BehaviorSubject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class BluetoothController {
    /**
     * Adapter state codes for the low-energy states; nameForState maps the same values to the BLE
     * labels.
     */
    public static final int STATE_BLE_ON = 15;
    public static final int STATE_BLE_TURNING_OFF = 16;
    public static final int STATE_BLE_TURNING_ON = 14;
    public static final Companion Companion = new Companion(null);
    private final CortexApplication app;
    /**
     * Emits the apply-Bluetooth flag and holds the latest value for new subscribers.
     */
    private final BehaviorSubject<Boolean> applyBluetooth;
    private final CortexPreferences cortexPref;

    public static final class Companion {
        private Companion() {
        }

        // Kotlin synthetic constructor taking the default-constructor marker
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public BluetoothController(CortexApplication app, CortexPreferences cortexPref) {
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(cortexPref, "cortexPref");
        this.app = app;
        this.cortexPref = cortexPref;
        // Seeding before the field is assigned means the first subscriber sees the stored
        // preference rather than an empty stream.
        BehaviorSubject<Boolean> subject = BehaviorSubject.create();
        subject.onNext(Boolean.valueOf(isApplyBluetooth()));
        Unit unit = Unit.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(subject, "BehaviorSubject.create<B…t(isApplyBluetooth)\n    }");
        this.applyBluetooth = subject;
    }

    public final CortexApplication getApp() {
        return this.app;
    }

    public final BehaviorSubject<Boolean> getApplyBluetooth() {
        return this.applyBluetooth;
    }

    public final CortexPreferences getCortexPref() {
        return this.cortexPref;
    }

    /**
     * Returns null on a device without Bluetooth, and both callers below check for that.
     */
    private final BluetoothAdapter getBtAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Turns an adapter state code into a log label. For example, 12 gives "ON", and an unknown 17
     * gives "?!?!? (17)".
     */
    private final String nameForState(int state) {
        switch (state) {
            case 10:
                return "OFF";
            case 11:
                return "TURNING_ON";
            case 12:
                return "ON";
            case 13:
                return "TURNING_OFF";
            case 14:
                return "BLE_TURNING_ON";
            case 15:
                return "BLE_ON";
            case 16:
                return "BLE_TURNING_OFF";
            default:
                return "?!?!? (" + state + ")";
        }
    }

    public final boolean isEnabled() {
        BluetoothAdapter btAdapter = getBtAdapter();
        // Returns false both when no adapter exists and when the adapter is off.
        if (btAdapter == null || !btAdapter.isEnabled()) {
            return false;
        }
        return true;
    }

    public final boolean isApplyBluetooth() {
        return this.cortexPref.getSeldaRelSettings().getBt();
    }

    public final void setEnabled(boolean isEnabled) throws BluetoothEnableNotAppliedException {
        BluetoothAdapter btAdapter = getBtAdapter();
        // No-op when there is no adapter or it is already in the requested state. Otherwise it
        // asks the adapter to enable or disable.
        if (btAdapter != null && btAdapter.isEnabled() != isEnabled) {
            boolean applied;
            if (isEnabled) {
                applied = btAdapter.enable();
            } else {
                applied = btAdapter.disable();
            }
            // The state is read right after the request, so it may still show a transitional value
            // such as TURNING_ON.
            timber.log.Timber.v("setEnabled: isEnabled=" + isEnabled + ", applied=" + applied + " state=" + nameForState(btAdapter.getState()));
            // A false return from enable() or disable() means the request was not accepted.
            // Callers see this as BluetoothEnableNotAppliedException.
            if (!applied) {
                throw new BluetoothEnableNotAppliedException(isEnabled);
            }
        }
    }

    /**
     * Saves the flag first and then emits, so a subscriber that reacts by reading preferences sees
     * the new value.
     */
    public final void setApplyBluetooth(boolean applyBluetooth) {
        // Read-modify-write of the whole settings object; its other fields are written back
        // unchanged.
        SeldaRelSettings mSettings = this.cortexPref.getSeldaRelSettings();
        mSettings.setBt(applyBluetooth);
        this.cortexPref.setSeldaRelSettings(mSettings);
        this.applyBluetooth.onNext(Boolean.valueOf(applyBluetooth));
    }
}
