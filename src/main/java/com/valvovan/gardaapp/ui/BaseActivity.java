/*
 * Common AppCompatActivity parent of the app's screens; it adds no behaviour of its own.
 */
package com.valvovan.gardaapp.ui;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
