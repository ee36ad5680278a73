// Stand-in for the Aviary photo editor: it edits nothing. It copies the photo at its intent's URI to a
// file of its own in the cache and returns that file's URI, or RESULT_CANCELED when it can't read it.
package com.aviary.android.feather;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FeatherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri source = getIntent().getData();
		Log.i("Aviary", "edit " + source + " " + getIntent().getStringExtra("extra-api-key-secret"));
		try(InputStream in = getContentResolver().openInputStream(source)) {
			File output = File.createTempFile("aviary", ".img", getCacheDir());
			Files.copy(in, output.toPath(), StandardCopyOption.REPLACE_EXISTING);
			setResult(RESULT_OK, new Intent().setData(Uri.fromFile(output)).putExtra("source", source));
		} catch(Exception e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
