/*
 * Builds and shows AlertDialogs in four shapes: two-button confirmations, one-button notices with
 * an optional cancel callback, single-line text inputs and tappable lists. Every public overload
 * ends in builder, which sets the title and cancelability and adds the message only when it has
 * text. The input overloads pass through input, which adds the EditText first. Each factory calls
 * show before returning, so the caller gets a dialog already on screen. Which listener runs
 * depends on the button it is attached to.
 */
package com.example.dialoglib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * The app's notices, confirmations, name inputs and list choices. Each button runs its listener
 * and closes the dialog. The int that every caller passes before the listeners is the dialog's
 * style; the calls all give the same one, so it has no effect here.
 */
public class MultiDialogs {

    public interface onDialogUtilsOkClick {
        void onOKClick();
    }

    public interface onDialogUtilsCancelClick {
        void onCancelClick();
    }

    /**
     * Used by the one-button notices, whose only button is the positive one.
     */
    public interface onDialogUtilsButtonOneClick {
        void onButtonOneClick();
    }

    /**
     * Runs only when the dialog is cancelled, by back or an outside touch, not when its button is
     * pressed. Only the one-button form that receives a non-null instance attaches it.
     */
    public interface onDialogCancelable {
        void onDialogCancel();
    }

    /**
     * Receives the field's text as it stands when the positive button is pressed. It may be empty
     * and is never longer than the maxLength the dialog was built with.
     */
    public interface onDialogUtilsInputOkClick {
        void onInputOKClick(String input);
    }

    /**
     * position is the index of the tapped row in the list given to makeListDialog, and item is
     * that list's element at the same index.
     */
    public interface onDialogUtilsListItemClick {
        void onListItemClick(int position, String item);
    }

    /**
     * The full two-button form. The other two-button overloads call it with cancelable true, and
     * the shortest one also supplies the platform's OK and Cancel labels.
     */
    public static AlertDialog makeDialog(Context context, String title, String message, String okText, String cancelText,
                                         int style, boolean cancelable, final onDialogUtilsOkClick okClick,
                                         final onDialogUtilsCancelClick cancelClick) {
        return builder(context, title, message, cancelable)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        okClick.onOKClick();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelClick.onCancelClick();
                    }
                }).show();
    }

    public static AlertDialog makeDialog(Context context, String title, String message, String okText, String cancelText,
                                         int style, onDialogUtilsOkClick okClick, onDialogUtilsCancelClick cancelClick) {
        return makeDialog(context, title, message, okText, cancelText, style, true, okClick, cancelClick);
    }

    public static AlertDialog makeDialog(Context context, String title, String message, int style,
                                         onDialogUtilsOkClick okClick, onDialogUtilsCancelClick cancelClick) {
        // android.R.string.ok and cancel are the platform's localized labels, so these buttons
        // follow the device language.
        return makeDialog(context, title, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), style, true, okClick, cancelClick);
    }

    public static AlertDialog makeDialog(Context context, String title, String message, String buttonText, int style,
                                         boolean cancelable, onDialogUtilsButtonOneClick buttonClick) {
        // Passing null skips the cancel listener below, so cancelling this notice only closes it.
        return makeDialog(context, title, message, buttonText, style, cancelable, buttonClick, null);
    }

    public static AlertDialog makeDialog(Context context, String title, String message, String buttonText, int style,
                                         boolean cancelable, final onDialogUtilsButtonOneClick buttonClick,
                                         final onDialogCancelable onCancel) {
        AlertDialog.Builder builder = builder(context, title, message, cancelable)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        buttonClick.onButtonOneClick();
                    }
                });
        // With cancelable false the dialog cannot be cancelled by back or an outside touch, so
        // this listener would then never run.
        if (onCancel != null) {
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onCancel.onDialogCancel();
                }
            });
        }
        return builder.show();
    }

    public static AlertDialog makeInputDialog(Context context, String title, String hint, int style, int maxLength,
                                              onDialogUtilsInputOkClick okClick, onDialogUtilsCancelClick cancelClick) {
        // The field starts empty, so the hint is visible at first. No message is passed, so
        // builder leaves the message area out.
        return input(context, title, null, hint, "", context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), maxLength, okClick, cancelClick);
    }

    /** The edit form: the field starts with text. */
    public static AlertDialog makeInputDialog(Context context, String title, String message, String text, int style,
                                              int maxLength, onDialogUtilsInputOkClick okClick,
                                              onDialogUtilsCancelClick cancelClick) {
        // The hint is null here and the given text fills the field, so the user edits an existing
        // value.
        return input(context, title, message, null, text, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), maxLength, okClick, cancelClick);
    }

    public static AlertDialog makeInputDialog(Context context, String title, String hint, String okText, String cancelText,
                                              int style, int maxLength, onDialogUtilsInputOkClick okClick,
                                              onDialogUtilsCancelClick cancelClick) {
        return input(context, title, null, hint, "", okText, cancelText, maxLength, okClick, cancelClick);
    }

    public static AlertDialog makeListDialog(Context context, String title, String message, int style,
                                             final ArrayList<String> items, final onDialogUtilsListItemClick itemClick) {
        // A message would take the place of the list, so only the title is shown with it.
        return builder(context, title, null, true)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row's index in the array built from items in the same
                        // order, so items.get(which) is the tapped string.
                        itemClick.onListItemClick(which, items.get(which));
                    }
                }).show();
    }

    private static AlertDialog input(Context context, String title, String message, String hint, String text,
                                     String okText, String cancelText, int maxLength,
                                     final onDialogUtilsInputOkClick okClick, final onDialogUtilsCancelClick cancelClick) {
        // The positive listener captures this field and reads its text at press time, not when the
        // dialog is built.
        final EditText field = new EditText(context);
        field.setSingleLine(true);
        // LengthFilter cuts typed or pasted text to maxLength characters. For example, with
        // maxLength 10, pasting 15 characters keeps the first 10. The filter is set before
        // setText, so an initial text longer than maxLength is cut the same way.
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        field.setHint(hint);
        field.setText(text);
        return builder(context, title, message, true)
                .setView(field)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        okClick.onInputOKClick(field.getText().toString());
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelClick.onCancelClick();
                    }
                }).show();
    }

    private static AlertDialog.Builder builder(Context context, String title, String message, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setCancelable(cancelable);
        // An empty message counts as none, so "" and null both give a dialog with no message area.
        if (message != null && !message.isEmpty()) {
            builder.setMessage(message);
        }
        return builder;
    }
}
