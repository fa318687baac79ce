package com.app.triad.adoreretailer.offline;

import androidx.appcompat.app.AppCompatActivity;

public class AttendanceOffline extends AppCompatActivity {
}
