// Stand-in for SmartMediaPicker's me.bzcoder.mediapicker.config.MediaPickerEnum: where the media
// comes from.
package me.bzcoder.mediapicker.config;

public enum MediaPickerEnum {
    PHOTO_PICKER, CAMERA, BOTH
}
