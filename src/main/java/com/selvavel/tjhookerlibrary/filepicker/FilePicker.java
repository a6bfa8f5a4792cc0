/*
 * Browses external storage in a ListView and returns the absolute path of the chosen file as the
 * result extra "selectedFile". Two static filters, set before the activity starts, decide which
 * entries are listed and which files may be picked; being static, they stay set for later launches
 * within the process. show() rebuilds the files list and the adapter together, so each list
 * position maps to one file.
 */
package com.selvavel.tjhookerlibrary.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.selvavel.tjhookerlibrary.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Dateiauswahl auf der Speicherkarte; gibt die gewählte Datei als Extra "selectedFile" zurück
 */
public class FilePicker extends Activity
{
	/**
	 * Null lists every entry; otherwise it is passed to listFiles.
	 */
	private static FileFilter fileDisplayFilter;
	/**
	 * Null lets any file be picked; a rejected file shows a toast and the picker stays open.
	 */
	private static FileFilter fileSelectFilter;
	private File directory;
	private ArrayList<File> files = new ArrayList<File>();
	private ListView list;

	public static void setFileDisplayFilter(FileFilter filter)
	{
		fileDisplayFilter = filter;
	}

	public static void setFileSelectFilter(FileFilter filter)
	{
		fileSelectFilter = filter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		list = new ListView(this);
		setContentView(list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The position indexes files directly because show() builds the names in the same
				// order.
				File file = files.get(position);
				if (file.isDirectory())
					show(file);
				else if (fileSelectFilter == null || fileSelectFilter.accept(file))
				{
					setResult(RESULT_OK, new Intent().putExtra("selectedFile", file.getAbsolutePath()));
					finish();
				}
				else
					Toast.makeText(FilePicker.this, getString(R.string.file_invalid), Toast.LENGTH_LONG).show();
			}
		});
		show(Environment.getExternalStorageDirectory());
	}

	private void show(File dir)
	{
		directory = dir;
		files.clear();
		// Adds the parent entry unless at the filesystem root or the storage root, so the storage
		// directory is the highest level reachable.
		if (dir.getParentFile() != null && !dir.equals(Environment.getExternalStorageDirectory()))
			files.add(dir.getParentFile());
		File[] content = fileDisplayFilter == null ? dir.listFiles() : dir.listFiles(fileDisplayFilter);
		if (content != null)
		{
			// File.compareTo orders by path name, so folders and files are mixed in one sorted
			// sequence.
			Arrays.sort(content);
			files.addAll(Arrays.asList(content));
		}
		ArrayList<String> names = new ArrayList<String>();
		for (File f : files)
			names.add(f.equals(directory.getParentFile()) ? ".." : f.isDirectory() ? f.getName() + "/" : f.getName());
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
}
