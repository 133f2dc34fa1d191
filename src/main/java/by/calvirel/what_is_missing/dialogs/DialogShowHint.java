/*
 * Shows a hero's hint text in a custom dialog with one OK button, which gives tap sound and
 * vibration and then closes the dialog. The hero reaches onCreateDialog through the fragment
 * arguments. onCreateDialog inflates the layout and keeps it in v, which onStart passes to
 * Utils.setupDialogWindow, so the dialog must be built before it starts.
 */
package by.calvirel.what_is_missing.dialogs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import by.calvirel.what_is_missing.R;
import by.calvirel.what_is_missing.data.Data;
import by.calvirel.what_is_missing.fragments.GameFragment;
import by.calvirel.what_is_missing.utils.SoundPlayer;
import by.calvirel.what_is_missing.utils.Utils;
import by.calvirel.what_is_missing.utils.VibrationController;

/**
 * Lint's non-default-constructor check is silenced; gameFragment and hero are set through this
 * constructor, and hero is kept in the fragment arguments too, so a dialog that the system rebuilds
 * through the empty constructor still shows the hint.
 */
@SuppressLint("ValidFragment")
public class DialogShowHint extends DialogFragment {

	private GameFragment gameFragment;
	private Data.Hero hero;

	/**
	 * Inflated content view, set in onCreateDialog and read in onStart; null until the dialog has
	 * been created.
	 */
	private View v;

	public DialogShowHint() {
	}

	public DialogShowHint(GameFragment gameFragment, Data.Hero hero) {
		this.gameFragment = gameFragment;
		this.hero = hero;
		Bundle args = new Bundle();
		// putSerializable requires Data.Hero to be Serializable, and the key "hero" must match the
		// one read in onCreateDialog.
		args.putSerializable("hero", hero);
		setArguments(args);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The hero is read back from the arguments rather than from the field, because an instance
		// rebuilt through the empty constructor has no field value.
		hero = (Data.Hero) getArguments().getSerializable("hero");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		v = getActivity().getLayoutInflater().inflate(R.layout.dialog_pretty_hint, null);

		builder.setView(v);

		TextView tvHint = (TextView) v.findViewById(R.id.tvHint);
		tvHint.setText(hero.hint);

		ImageButton btnOk = (ImageButton) v.findViewById(R.id.fbOk);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.get(getActivity()).playSound(Data.SOUNDS_TAP[0]);
				VibrationController.get(getActivity()).vibrate();

				dismiss();
			}
		});

		return builder.create();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onStart() {
		super.onStart();

		// getDialog() is non-null here because onCreateDialog has already built it, and v is the
		// view inflated there.
		Utils.setupDialogWindow(getActivity(), getDialog().getWindow(), v);
	}
}
