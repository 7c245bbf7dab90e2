/*
 * Checks runtime permissions by group through ActivityCompat: each method tests one representative
 * permission and, if it is not granted, requests the whole group and returns false. A true result
 * means only that the tested permission was already granted. The answer arrives later in the
 * Activity's onRequestPermissionsResult with REQUEST_CODE, which every method shares, so the
 * callback must tell groups apart by the permission names it receives. Every method casts context
 * to Activity, so another Context type throws ClassCastException when a request is needed.
 */
package app.update;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionChecker {
    /**
     * Request code for every requestPermissions call; it is public and mutable, so changing it
     * affects later requests from this instance.
     */
    public int REQUEST_CODE = 1;

    public PermissionChecker(){}

    /**
     * Tests only READ_EXTERNAL_STORAGE; when it is missing, both read and write storage are
     * requested, but write access itself is never tested.
     */
    public boolean checkStoragePermission(Context context){
        boolean _result = false;
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // requestPermissions returns at once and shows the system dialog asynchronously, so
            // this call reports false even if the user then grants access.
            ActivityCompat.requestPermissions((Activity) context, permissions,
                    REQUEST_CODE);
        } else {
            _result = true;
        }
        return _result;
    }
    /**
     * CAMERA is both the tested and the only requested permission.
     */
    public boolean checkCameraPermission(Context context){
        boolean _result = false;
        String[] permissionCamera = {
                Manifest.permission.CAMERA
        };
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, permissionCamera,
                    REQUEST_CODE);
        } else {
             _result = true;
        }
        return _result;
    }

    /**
     * Fine location decides the result; coarse location is requested with it but not tested.
     */
    public boolean checkLocationPermission(Context context){
        boolean _result = false;
        String[] permissionLocation = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, permissionLocation,
                    REQUEST_CODE);
        } else {
            _result = true;
        }
        return _result;
    }

    /**
     * READ_CALENDAR decides the result; WRITE_CALENDAR is requested with it but not tested.
     */
    public boolean checkCalendarPermission(Context context){
        boolean _result = false;
        String[] permissions = {
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR
        };
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, permissions,
                    REQUEST_CODE);
        } else {
            _result = true;
        }
        return _result;
    }

    /**
     * READ_CONTACTS decides the result; WRITE_CONTACTS and GET_ACCOUNTS are only requested.
     */
    public boolean checkContactsPermission(Context context){
        boolean _result = false;
        String[] permissions = {
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.GET_ACCOUNTS
        };
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, permissions,
                    REQUEST_CODE);
        } else {
            _result = true;
        }
        return _result;
    }

    /**
     * RECORD_AUDIO is both the tested and the only requested permission.
     */
    public boolean checkAudioPermission(Context context){
        boolean _result = false;
        String[] permissions = {
                Manifest.permission.RECORD_AUDIO
        };
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, permissions,
                    REQUEST_CODE);
        } else {
            _result = true;
        }
        return _result;
    }

    /**
     * READ_PHONE_STATE decides the result; the array also asks for call, call-log, voicemail, SIP
     * and outgoing-call permissions.
     */
    public boolean checkPhonePermission(Context context){
        boolean _result = false;
        String[] permissions_v23 = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.ADD_VOICEMAIL,
                Manifest.permission.USE_SIP,
                Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.READ_PHONE_STATE
        };
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, permissions_v23,
                    REQUEST_CODE);
        } else {
             _result = true;
        }
        return _result;
    }
    /**
     * BODY_SENSORS is both tested and requested on its own.
     */
    public boolean checkSensorsPermission(Context context){
        boolean _result = false;
        String[] permissionSensors = {
                Manifest.permission.BODY_SENSORS
        };
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.BODY_SENSORS);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, permissionSensors,
                    REQUEST_CODE);
        } else {
             _result = true;
        }
        return _result;
    }
    /**
     * SEND_SMS decides the result; receiving and reading SMS, WAP push and MMS are requested with
     * it.
     */
    public boolean checkSmsPermission(Context context){
        boolean _result = false;
        String[] permissionsMessage = {
                Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_WAP_PUSH,
                Manifest.permission.RECEIVE_MMS
        };
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, permissionsMessage,
                    REQUEST_CODE);
        } else {
             _result = true;
        }
        return _result;
    }
}
