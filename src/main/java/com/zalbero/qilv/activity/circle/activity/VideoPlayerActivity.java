/*
 * Declares an AppCompatActivity subclass with no behaviour of its own.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.support.v7.app.AppCompatActivity;

public class VideoPlayerActivity extends AppCompatActivity{

}
