/*
 * Dialog without a title that shows a list from QRCodeAdapter. Tapping the first row replaces the
 * list with a 300-pixel QR code of the user's Name, Nickname, EMail and Tel from the passed
 * Bundle, in MECARD form. Any other row closes the dialog and starts the scanner activity. If
 * encoding fails, the dialog just closes.
 */
package com.selvavel.tjhookerlite.qrcode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selvavel.tjhookerlibrary.qrcode.QRCodeAdapter;
import com.selvavel.tjhookerlite.R;

import stubs.scanner.QRScannerStandIn;

/**
 * Handshake: zeigt die eigenen Kontaktdaten als QR-Code (MECARD) oder liest den QR-Code eines TJs
 */
public class QRShowDialog extends Dialog
{
	private Activity _activity;
	private Bundle _data;

	public QRShowDialog(Context context, Activity activity, Bundle data)
	{
		super(context);
		_activity = activity;
		_data = data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws when the feature
		// is requested after the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_qrshow);
		ListView list = (ListView) findViewById(R.id.qr_list);
		list.setAdapter(new QRCodeAdapter(getContext()));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (position == 0)
					showCode();
				else
				{
					dismiss();
					// The scanner is started from the stored activity after the dialog is
					// dismissed.
					_activity.startActivity(new Intent(_activity, QRScannerStandIn.class));
				}
			}
		});
	}

	/** Die MECARD der eigenen Daten, wie QRCodeDecoder sie liest */
	private String getMecard()
	{
		// For example, Name "A;B", Nickname "Al", EMail "a@b" and no Tel give
		// MECARD:N:A\;B;NICKNAME:Al;EMAIL:a@b;TEL:;; and the double semicolon ends the record.
		return "MECARD:N:" + escape(_data.getString("Name")) + ";NICKNAME:" + escape(_data.getString("Nickname"))
				+ ";EMAIL:" + escape(_data.getString("EMail")) + ";TEL:" + escape(_data.getString("Tel")) + ";;";
	}

	private static String escape(String text)
	{
		// Backslashes are escaped first, so the ones added before ; and : are not doubled again;
		// null becomes an empty field.
		return text == null ? "" : text.replace("\\", "\\\\").replace(";", "\\;").replace(":", "\\:");
	}

	private void showCode()
	{
		try
		{
			int size = 300;
			BitMatrix matrix = new QRCodeWriter().encode(getMecard(), BarcodeFormat.QR_CODE, size, size);
			Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			// Copies the module matrix into the bitmap one pixel at a time, black for set modules,
			// which makes 90,000 setPixel calls for 300 by 300.
			for (int x = 0; x < size; x++)
				for (int y = 0; y < size; y++)
					bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
			ImageView image = (ImageView) findViewById(R.id.qr_image);
			image.setImageBitmap(bitmap);
			image.setVisibility(View.VISIBLE);
			findViewById(R.id.qr_list).setVisibility(View.GONE);
		}
		catch (Exception e)
		{
			dismiss();
		}
	}
}
