/*
 * Setup screen for a game against the device. The player picks who moves first with two radio
 * buttons kept exclusive by hand, chooses their side by focusing a name field (the other field
 * becomes "Android"), and sets difficulty 1 to 3 from a popup into the static level. The start
 * button packs these choices into extras and launches Game. The history button parses
 * singleplayer.dat into name and date arrays for a dialog backed by SinglePlayerHistoryAdapter,
 * whose Clear button empties the file.
 */
package com.obvevio.carosonl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.imads.gengine.control.ControlAllAds;
import com.obvevio.carosonl.audio.SoundPlayer;
import com.obvevio.carosonl.data.FileStorage;
import com.obvevio.carosonl.popup.DifficultyMenu;
import com.obvevio.carosonl.popup.PopupMenuItem;
import com.obvevio.carosonl.popup.SelectionListener;

public class SinglePlayer extends Activity {
	/**
	 * Row holding the buttons; its orientation follows the screen orientation.
	 */
	LinearLayout ll;
	Button cmd;
	Button btnLevel;

	SoundPlayer soundPlayer;

	/**
	 * Static, so the chosen difficulty outlives this activity instance; it holds a menu item id,
	 * 1, 2 or 3, and starts at 1.
	 */
	static int level = 1;

	/**
	 * Portrait stacks the row vertically with a 20 px top margin on the start button; landscape
	 * lays it out horizontally with a 20 px right margin instead.
	 */
	public void onConfigurationChanged(Configuration newConfig) {

		// Fresh WRAP_CONTENT params replace whatever params the layout gave the start button.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			ll.setOrientation(LinearLayout.VERTICAL);
			lp.setMargins(0, 20, 0, 0);
			cmd.setLayoutParams(lp);
		} else {

			ll.setOrientation(LinearLayout.HORIZONTAL);
			lp.setMargins(0, 0, 20, 0);
			cmd.setLayoutParams(lp);
		}

		super.onConfigurationChanged(newConfig);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		soundPlayer = new SoundPlayer(getApplicationContext(),
				R.raw.sound_click);

		setContentView(R.layout.singleplayer);

		ll = (LinearLayout) findViewById(R.id.ll_button);
		cmd = (Button) findViewById(R.id.cmdok);
		final Button btnHistory = (Button) findViewById(R.id.history);
		final RadioButton xFirstButton = (RadioButton) findViewById(R.id.xfirst);

		final RadioButton oFirstButton = (RadioButton) findViewById(R.id.ofirst);

		xFirstButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {

					// Acts only when a button becomes checked, so the uncheck this triggers on the
					// other button does nothing and the two listeners cannot bounce.
					oFirstButton.setChecked(!isChecked);

					if (Option.moveMusic) {
						soundPlayer.play();
					}

				}

			}
		});

		oFirstButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {

					xFirstButton.setChecked(!isChecked);

					if (Option.moveMusic) {
						soundPlayer.play();
					}

				}

			}
		});

		final EditText xname = (EditText) findViewById(R.id.txtxname);
		final EditText oname = (EditText) findViewById(R.id.txtoname);

		// Until a name field gains focus, the human is taken to play X.
		playerIsX = true;

		oname.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {

					// Focusing the O field means the human plays O: their field is cleared and the
					// X field gets the device's name.
					oname.setText("");
					xname.setText("Android");
					playerIsX = false;

					if (Option.moveMusic) {
						soundPlayer.play();
					}

				}

			}
		});

		xname.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {

					// The mirror case: the human plays X and O is named "Android".
					oname.setText("Android");
					xname.setText("");

					playerIsX = true;

					if (Option.moveMusic) {
						soundPlayer.play();
					}
				}

			}
		});

		btnLevel = (Button) findViewById(R.id.btn_difficulty);

		updateDifficultyLabel();

		btnLevel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// 300 ms fade-in on the pressed button as click feedback.
				Animation anim = new AlphaAnimation(0.0f, 1.0f);
				anim.setDuration(300);
				anim.setInterpolator(new LinearInterpolator());
				v.startAnimation(anim);

				DifficultyMenu menu = new DifficultyMenu(
						getApplicationContext());

				// Item ids 1 to 3 become level directly, and the labels match those in
				// updateDifficultyLabel.
				menu.addItem(new PopupMenuItem(1, "+1 Dễ"));

				menu.addItem(new PopupMenuItem(2, "+2 Trung bình"));

				menu.addItem(new PopupMenuItem(3, "+3 Khó"));

				menu.setSelectionListener(new SelectionListener() {

					@Override
					public void onSelect(DifficultyMenu menu, int position,
							int id) {

						// The item id, not the list position, becomes the level.
						level = id;
						updateDifficultyLabel();

					}
				});

				menu.show(v);

			}
		});

		cmd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(SinglePlayer.this, Game.class);

				intent.putExtra("level", level);
				intent.putExtra("type", "singleplayer");

				// An empty name field is sent as "You".
				if (xname.getText().toString() == null
						|| xname.getText().toString().equals("")) {
					intent.putExtra("playerXname", "You");
				} else {
					intent.putExtra("playerXname", xname.getText().toString());
				}

				if (oname.getText().toString() == null
						|| oname.getText().toString().equals("")) {
					intent.putExtra("playerOname", "You");
				} else {
					intent.putExtra("playerOname", oname.getText().toString());
				}

				// true when the human plays X, as set by the focus listeners.
				intent.putExtra("XorO", playerIsX);

				// 1 when X moves first, 0 when O does.
				if (xFirstButton.isChecked()) {
					intent.putExtra("first", 1);
				} else {
					intent.putExtra("first", 0);
				}

				startActivity(intent);

			}
		});

		btnHistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showHistory();

			}
		});

		final Button btnLead = (Button) findViewById(R.id.leaderboard);
		btnLead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ControlAllAds.showMoreApp();
			}
		});

	}

	/**
	 * Reads and parses the stored history, then shows it in a full-width dialog with Close and
	 * Clear buttons. The string is scanned twice, once to count records and size the arrays and
	 * once to split them. If loading or parsing throws, the file is reset to "" and the adapter
	 * gets null arrays, so the dialog shows its "No history" row.
	 */
	final void showHistory() {

		String[] name = null;
		String[] date = null;

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.history_list);

		TextView tv = (TextView) dialog.findViewById(R.id.txtTitle);
		tv.setText("History");

		ListView lv = (ListView) dialog.findViewById(R.id.List);

		int i = 0;
		int first = 0;

		try {
			// entries are stored as name$score@date, each one terminated by '#'
			String single = (String) FileStorage.loadObject(
					getApplicationContext(), "singleplayer.dat");
			Log.i("data", single);

			int count = 0;
			first = 0;

			// First pass counts '#' terminators; indexOf returns -1 when none is left, which ends
			// the loop. For "A$3@x#B$5@y#" it finds 5 and 11, so count is 2.
			while (first >= 0) {
				first = single.indexOf("#", first + 1);
				if (first > 0) {

					count++;

				}
			}

			name = new String[count];
			date = new String[count];
			int[] score = new int[count];
			int index = 0;
			first = 0;
			i = 0;

			while (first >= 0) {

				// Second pass: i marks where the current record starts. With the same string, the
				// first record is substring(0, 5) = "A$3@x", giving name "A", score 3 and date
				// "x"; i then moves to 6 for "B$5@y".
				first = single.indexOf("#", first + 1);
				if (first > 0) {

					String item = single.substring(i, first);
					Log.i("item", item);

					name[index] = item.substring(0, item.indexOf("$"));

					Log.i("name", item.substring(0, item.indexOf("$")));
					Log.i("score",
							item.substring(item.indexOf("$") + 1,
									item.indexOf("@")));

					// A score that is not an integer throws NumberFormatException, which sends the
					// whole history to the reset below.
					score[index] = Integer.parseInt(item.substring(
							item.indexOf("$") + 1, item.indexOf("@")));

					date[index] = item.substring(item.indexOf("@") + 1);

					Log.i("date", item.substring(item.indexOf("@") + 1));

					i = first + 1;
					index++;

				}
			}

		} catch (Exception ex) {
			// Any failure wipes the file and throws away the partly filled arrays.
			FileStorage.saveObject(getApplicationContext(), "singleplayer.dat",
					"");
			name = null;
			date = null;
		}
		lv.setAdapter(new SinglePlayerHistoryAdapter(this, name, date));

		Button cmd = (Button) dialog.findViewById(R.id.close);
		Button clear = (Button) dialog.findViewById(R.id.clear);

		cmd.setText("Close");

		cmd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
		clear.setText("Clear");
		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Null arrays make the list show only the placeholder row, and the file is then
				// emptied.
				SinglePlayerHistoryAdapter adapter = new SinglePlayerHistoryAdapter(
						SinglePlayer.this, null, null);

				lv.setAdapter(adapter);
				FileStorage.saveObject(getApplicationContext(),
						"singleplayer.dat", "");

			}
		});

		// Copies the dialog's current attributes and sets full width and wrap-content height,
		// applied once the dialog is showing.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(dialog.getWindow().getAttributes());
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dialog.show();

		dialog.getWindow().setAttributes(params);
	}

	/**
	 * Any level other than 1 or 2 shows the hardest label.
	 */
	final void updateDifficultyLabel() {

		if (level == 1) {
			btnLevel.setText("+1 Dễ");
			btnLevel.setTextColor(getResources().getColor(R.color.dark_green));
		} else if (level == 2) {
			btnLevel.setText("+2 Trung bình");
			btnLevel.setTextColor(getResources().getColor(R.color.orange));
		} else {
			btnLevel.setText("+3 Khó");
			btnLevel.setTextColor(getResources().getColor(R.color.red));
		}

	}

	protected void onResume() {
		super.onResume();

	}

	/**
	 * true when the human plays X; sent to Game as "XorO".
	 */
	boolean playerIsX;
}
