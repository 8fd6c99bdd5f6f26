/*
 * Edits one time rule from the list loaded out of the database: its start time, the days of the
 * week it applies to, and the profile it switches to. onCreate loads every rule, picks the one at
 * the static position set by setPosition, paints the day buttons through writeBackground, and
 * wires the listeners. Those listeners change only the in-memory item; nothing reaches the
 * database until submit writes the item back through updateTimeTable and returns its index and id
 * to the caller. The profile strip lets the user pick an existing profile or create a new one,
 * which createAndSaveTable stores as its own table of package names plus a profile-name row. The
 * activity closes itself when the screen turns off.
 */
package com.lornera.aploma;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.dialoglib.MultiDialogs;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lornera.aploma.Adapters.TimeFragment;
import com.lornera.aploma.DatabasePackage.DataBaseHandler;
import com.lornera.aploma.Fragments.timetableui.ListAdapter;
import com.lornera.aploma.Fragments.timetableui.RecyclerNewProfileAdapter;
import com.lornera.aploma.Fragments.timetableui.TimeDataItem;
import com.lornera.aploma.Fragments.timetableui.TimeRecyclerAdapter;
import com.lornera.aploma.utils.Constants;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.lucasr.twowayview.TwoWayView;

/**
 * Holds the loaded rule list and the widgets. Every handler reads and writes
 * timeDataItems.get(position), so the list and the static index must stay in step whenever the
 * list is reloaded.
 */
public class TimeFrameActivity extends AppCompatActivity {

    private GradientDrawable gd;
    private String timeHour;
    private String timeMin;
    /**
     * Static, so it is shared by all instances and outlives each one. setPosition writes it and
     * onCreate reads it before the list is touched.
     */
    public static int position;
    private DataBaseHandler databaseHandler;
    public TextView frameTimeText;
    public TextView frameSubmitText;
    public TextView frameTextProfile;
    private TwoWayView horizontalList;
    public TextView textMon;
    public TextView textSun;
    public TextView textThur;
    public TextView textTues;
    public TextView textWed;
    public TextView textFri;
    public TextView textSat;
    private RelativeLayout relActiveListProfile;
    Gson gson = new Gson();
    public ImageView imgFrameLock;
    public int[] editColorProfile={R.color.ic_profile_lock1_active,R.color.ic_profile_lock2_active,R.color.ic_profile_lock3_active};
    private String str;
    public LinearLayout frameLinearDay;
    public LinearLayout linearListViewProfile;
    public FrameLayout frameDialogView;
    private FrameLayout frameLayout;
    List<TimeDataItem> timeDataItems;
    private TimeRecyclerAdapter timeRecyclerAdapter;
    private TimeFragment timeFragment;
    private SharedPreferences preferences;
    /**
     * Marks a day as off. Any other value in a day field is a selected-day code built from the
     * item id.
     */
    public static final int FILLER = 0;
    /**
     * Static; holds the last name typed in the create-profile dialog, whether empty or not.
     */
    public static String strTable;
    private List<ProfileListName> profileTextList;
    /**
     * Action string of the broadcast sent by deleteAlarm.
     */
    public final static String DELETE_DATA="com.lornera.aploma.package.DELETE_DATA";
    /**
     * Six color resource ids. onCreate resolves them into activateColor at matching indexes, and
     * createAndSaveTable picks a new profile's color from that array.
     */
    public int[] colorActivate=new int[]{
            R.color.colorAccent,R.color.colorAccent,R.color.ic_profile_lock1_active,R.color.ic_profile_lock2_active,R.color.ic_profile_lock3_active,R.color.create_new_profile_active
    };
    private int[] activateColor=new int[6];
    /**
     * Apps offered in the new-profile dialog, filled by getListPackage from preferences.
     */
    private List<ListItem> listCustom;
    /**
     * Apps collected for the profile being created; createAndSaveTable inserts every entry and
     * then empties the list.
     */
    private List<ListItem> listTemp;
    private int getPosForNotify;
    public RelativeLayout relFrame;
    IntentFilter intentFilter=null;
    /**
     * Day codes captured once in onCreate, before any toggle, and later passed to deleteAlarm.
     */
    private String valueDay;
    /**
     * Scratch output of separateDay, overwritten on every call.
     */
    String dayValue;





    /**
     * Ends the editor when the screen goes off. Any unsubmitted change is dropped, since nothing
     * is saved before submit; screen-on is only logged.
     */
    BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                finish();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                Log.d("CheckScreen","on");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_frame);
        // Preferences holding the app list JSON and the profile flags used below.
        preferences = getSharedPreferences(Constants.APP_SETTING, MODE_PRIVATE);

        // Views must be bound before writeBackground and the text setters below use them.
        initId();
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);

        // Turns each resource id into an ARGB color; both arrays have six entries.
        for(int i=0;i<colorActivate.length;i++) {
            activateColor[i]=getResources().getColor(colorActivate[i]);
        }

        // register the Broadcast Receiver
        registerReceiver(br, intentFilter);
         databaseHandler=new DataBaseHandler(this);
         profileTextList=new ArrayList<ProfileListName>();
         listTemp = new ArrayList<ListItem>();
         timeDataItems=new ArrayList<>();
         frameLayout=new FrameLayout(this);
         // Every handler indexes timeDataItems with the static position. That value must be set
         // through setPosition before this activity starts, and it must be a valid index into the
         // loaded list.
         getList();
         writeBackground();
         separateDay(timeDataItems.get(position).getId(),position);
         // separateDay runs after writeBackground, so when writeBackground's one-shot clear fires,
         // this snapshot records no days.
         valueDay=dayValue;
        frameTimeText.setText(timeDataItems.get(position).getTime());
        frameTextProfile.setText(timeDataItems.get(position).getProfileTime());
        frameTextProfile.setTextColor(timeDataItems.get(position).getColorTime());
        imgFrameLock.setColorFilter(timeDataItems.get(position).getColorTime());

        frameSubmitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit is refused only when no day of the rule is selected.
                separateDay(timeDataItems.get(position).getId(),position);
                if(!dayValue.isEmpty()) {
                    // Only an item whose status check equals 1 has its earlier day codes broadcast
                    // for deletion and the checkDayValue flag set.
                    if(timeDataItems.get(position).getTimeStatusCheck()==1)
                    {
                        // deleteAlarm gets valueDay, the snapshot taken in onCreate, not the
                        // dayValue recomputed at the top of this handler. The broadcast therefore names the
                        // days the item had when the screen opened.
                        deleteAlarm(position,valueDay);
                        preferences.edit().putBoolean("checkDayValue",true).commit();
                    }
                    // Writes every field of the edited item back under its id, with 0 passed as
                    // the last argument.
                    databaseHandler.updateTimeTable(timeDataItems.get(position).getId(),timeDataItems.get(position).getTime(),timeDataItems.get(position).getSun(),timeDataItems.get(position).getMon(),timeDataItems.get(position)
                            .getTues(),timeDataItems.get(position).getWed(),timeDataItems.get(position).getThur(),timeDataItems.get(position).getFri(),timeDataItems.get(position).getSat()
                            ,timeDataItems.get(position).getProfileTime(),timeDataItems.get(position).getColorTime(),0);
                     // Reloads from the database, so the id returned to the caller comes from the
                     // stored list at the same index.
                     timeDataItems = databaseHandler.getAllTimeData();
                    Log.d("Checklist",""+timeDataItems);
                    Intent output = new Intent();
                    output.putExtra("ItemPos", position);
                    output.putExtra("IdTime", timeDataItems.get(position).getId());
                    // Result code 108 carries the index as ItemPos and the stored id as IdTime.
                    setResult(108, output);
                    finish();
                }else{
                    // With no day selected, the editor stays open and the dialog only informs.
                    MultiDialogs.makeDialog(TimeFrameActivity.this, getString(R.string.notice),
                            getString(R.string.please_select_day),
                            getString(R.string.ok),
                            2, false, new MultiDialogs.onDialogUtilsButtonOneClick() {
                                @Override
                                public void onButtonOneClick() {
                                    Log.d("CheckStatusSwitch", "false");
                                }
                            });
                }

            }
        });

        frameTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored time has the form "HH:MM Hr", so characters 0-1 are the hour and 3-4
                // the minute: "07:30 Hr" opens the picker at 7 and 30. A string in any other shape
                // makes substring or parseInt throw.
                String stringTime = timeDataItems.get(position).getTime();
                int hour = Integer.parseInt(stringTime.substring(0,2));
                int minute = Integer.parseInt(stringTime.substring(3,5));

                TimePickerDialog timePickerDialog = new TimePickerDialog(TimeFrameActivity.this,R.style.Dialogtheme ,new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Pads to two digits so the text keeps the fixed layout parsed above: 7
                        // and 5 give "07:05 Hr".
                        if (selectedHour < 10) {
                            timeHour = "0" + selectedHour;
                        } else {
                            timeHour = "" + selectedHour;
                        }

                        if (selectedMinute < 10) {
                            timeMin = "0" + selectedMinute;
                        } else {
                            timeMin = "" + selectedMinute;
                        }
                        frameTimeText.setText(timeHour + ":" + timeMin + " Hr");
                        // The item takes its time from the label text, so the label and the stored
                        // value match.
                        String time=frameTimeText.getText().toString();
                        timeDataItems.get(position).setTime(time);
                        if( timeDataItems.contains(time)) {
                            time=time.replace(""+time,"");
                            timeDataItems.get(position).setTime(time);
                        } else {
                            timeDataItems.get(position).setTime(time);
                        }
                    }
                },hour, minute, true);//Yes 24 hour time
                timePickerDialog.setTitle(R.string.select_time);
                timePickerDialog.show();
            }
        });

        textSun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(timeDataItems.get(position).getSun()!=FILLER) {
                    timeDataItems.get(position).setSun(FILLER);
                    textSun.setBackground(getResources().getDrawable(R.drawable.background_day));
                    textSun.setTextColor(getResources().getColor(R.color.mainText));
                } else {
                    textSun.setBackground(getResources().getDrawable(R.drawable.background_day_selected));
                    textSun.setTextColor(getResources().getColor(R.color.colorWhite));
                    // A selected day stores the item id with the day digit appended (2 for Sunday
                    // up to 8 for Saturday), so id 14 gives 142. Zero (FILLER) means the day is
                    // off. separateDay and writeBackground both rely on these two forms.
                    timeDataItems.get(position).setSun(Integer.parseInt(timeDataItems.get(position).getId()+"2"));
                }
            }
        });

        // Same toggle as Sunday, with digit 3 for Monday, so id 14 gives 143. Turning a day off
        // writes FILLER, which separateDay then skips.
        textMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(timeDataItems.get(position).getMon()!=FILLER) {
                    timeDataItems.get(position).setMon(FILLER);
                    textMon.setBackground(getResources().getDrawable(R.drawable.background_day));
                    textMon.setTextColor(getResources().getColor(R.color.mainText));
                } else {
                    textMon.setBackground(getResources().getDrawable(R.drawable.background_day_selected));
                    textMon.setTextColor(getResources().getColor(R.color.colorWhite));
                    timeDataItems.get(position).setMon(Integer.parseInt(timeDataItems.get(position).getId()+"3"));
                }
            }
        });

        // Tuesday uses digit 4, Wednesday 5, Thursday 6, Friday 7 and Saturday 8, matching the
        // digits separateDay checks.
        textTues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(timeDataItems.get(position).getTues()!=FILLER) {
                    timeDataItems.get(position).setTues(FILLER);
                    textTues.setBackground(getResources().getDrawable(R.drawable.background_day));
                    textTues.setTextColor(getResources().getColor(R.color.mainText));
                } else {
                    textTues.setBackground(getResources().getDrawable(R.drawable.background_day_selected));
                    textTues.setTextColor(getResources().getColor(R.color.colorWhite));
                    timeDataItems.get(position).setTues(Integer.parseInt(timeDataItems.get(position).getId()+"4"));
                }
            }
        });

        textWed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(timeDataItems.get(position).getWed()!=FILLER) {
                    timeDataItems.get(position).setWed(FILLER);
                    textWed.setBackground(getResources().getDrawable(R.drawable.background_day));
                    textWed.setTextColor(getResources().getColor(R.color.mainText));
                } else {
                    textWed.setBackground(getResources().getDrawable(R.drawable.background_day_selected));
                    textWed.setTextColor(getResources().getColor(R.color.colorWhite));
                    timeDataItems.get(position).setWed(Integer.parseInt(timeDataItems.get(position).getId()+"5"));
                }
            }
        });

        textThur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(timeDataItems.get(position).getThur()!=FILLER) {
                    timeDataItems.get(position).setThur(FILLER);
                    textThur.setBackground(getResources().getDrawable(R.drawable.background_day));
                    textThur.setTextColor(getResources().getColor(R.color.mainText));
                } else {
                    textThur.setBackground(getResources().getDrawable(R.drawable.background_day_selected));
                    textThur.setTextColor(getResources().getColor(R.color.colorWhite));
                    timeDataItems.get(position).setThur(Integer.parseInt(timeDataItems.get(position).getId()+"6"));
                }
            }
        });

        textFri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(timeDataItems.get(position).getFri()!=FILLER) {
                    timeDataItems.get(position).setFri(FILLER);
                    textFri.setBackground(getResources().getDrawable(R.drawable.background_day));
                    textFri.setTextColor(getResources().getColor(R.color.mainText));
                } else {
                    textFri.setBackground(getResources().getDrawable(R.drawable.background_day_selected));
                    textFri.setTextColor(getResources().getColor(R.color.colorWhite));
                    timeDataItems.get(position).setFri(Integer.parseInt(timeDataItems.get(position).getId()+"7"));
                }
            }
        });

        textSat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(timeDataItems.get(position).getSat()!=FILLER) {
                    timeDataItems.get(position).setSat(FILLER);
                    textSat.setBackground(getResources().getDrawable(R.drawable.background_day));
                    textSat.setTextColor(getResources().getColor(R.color.mainText));
                } else {
                    textSat.setBackground(getResources().getDrawable(R.drawable.background_day_selected));
                    textSat.setTextColor(getResources().getColor(R.color.colorWhite));
                    timeDataItems.get(position).setSat(Integer.parseInt(timeDataItems.get(position).getId()+"8"));
                }
            }
        });

        horizontalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int tappedPosition, long id) {
               // Refreshes profileTextList from the database. The entries shown in the strip come
               // from the list built when relFrame was tapped.
               getProfileList();
                // The edited item's index, not tappedPosition, so the profile is applied to the
                // item being edited. The tapped entry is identified only by its label text.
                final int position=TimeFrameActivity.position;
               final String str=((TextView)view.findViewById(R.id.textList)).getText().toString();
                // Hides the strip as soon as any entry is tapped.
                linearListViewProfile.setVisibility(View.GONE);
                // The create-new entry is recognized by its label text, so a stored profile with
                // that exact name would also open the create flow.
                if(str.equals(getString(R.string.create_new))) {
                    MultiDialogs.makeInputDialog(TimeFrameActivity.this, getString(R.string.create_new), getString(R.string.create_new), 2, 15, new MultiDialogs.onDialogUtilsInputOkClick() {
                        @Override
                        public void onInputOKClick(final String strMain) {
                            strTable=strMain;
                            // An empty name only opens a notice; a non-empty one opens the
                            // app-selection dialog.
                            if(!strMain.equals(""))
                            {
                                final Dialog dialogTwo = new Dialog(TimeFrameActivity.this);
                                dialogTwo.setContentView(R.layout.dialog_for_save_profile);
                                // Loads listCustom from preferences before the adapter below is
                                // built from it.
                                getListPackage();
                                RecyclerView recyclerView = dialogTwo.findViewById(R.id.recycler);
                                TextView textSameProfileName = dialogTwo.findViewById(R.id.text_same_name_profile);
                                textSameProfileName.setText(strMain);
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(TimeFrameActivity.this);
                                recyclerView.setLayoutManager(layoutManager);
                                dialogTwo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialogTwo.getWindow().getAttributes().windowAnimations = R.style.DialogThemeMain;
                                // Removes this app's own package from the offered list, first
                                // match only, so it can't be put in a profile.
                                for(int i=0;i<listCustom.size();i++){
                                    if(listCustom.get(i).getPackage_advanced().equals("com.lornera.aploma")){
                                        listCustom.remove(i);
                                        break;
                                    }
                                }
                                // The adapter gets listCustom to show and listTemp to collect
                                // into; createAndSaveTable later saves whatever listTemp holds.
                                RecyclerNewProfileAdapter adapter = new RecyclerNewProfileAdapter(TimeFrameActivity.this, listCustom, listTemp);
                                recyclerView.setAdapter(adapter);
                                LinearLayout saveDialogData = dialogTwo.findViewById(R.id.saveDialogItem);
                                saveDialogData.setOnClickListener(new View.OnClickListener(){
                                    @Override
                                    public void onClick(View v) {
                                        // Saves the table and the profile row first, so the lookup
                                        // below finds the new profile with its stored color.
                                        createAndSaveTable(strMain);
                                        profileTextList = databaseHandler.getProfileName();
                                        for(int i=0; i<profileTextList.size(); i++)
                                        {
                                            if(profileTextList.get(i).getProfileName().equals(strMain))
                                            {
                                                frameTextProfile.setText(profileTextList.get(i).getProfileName());
                                                frameTextProfile.setTextColor(profileTextList.get(i).getColorDark());
                                                imgFrameLock.setColorFilter(profileTextList.get(i).getColorDark());
                                            }
                                        }
                                        // The color is read back from the label. If no stored
                                        // profile matched strMain, the item keeps the label's
                                        // previous color.
                                        timeDataItems.get(position).setProfileTime(strMain);
                                        timeDataItems.get(position).setColorTime(frameTextProfile.getCurrentTextColor());
                                        dialogTwo.dismiss();
                                    }
                                });
                                dialogTwo.show();
                            } else {
                                MultiDialogs.makeDialog(TimeFrameActivity.this, getString(R.string.notice),
                                        getString(R.string.put_some_text_for_create_profile),
                                        getString(R.string.ok), 2, false, new MultiDialogs.onDialogUtilsButtonOneClick() {
                                            @Override
                                            public void onButtonOneClick() {

                                            }
                                        });

                            }
                        }
                    }, new MultiDialogs.onDialogUtilsCancelClick() {
                        @Override
                        public void onCancelClick() {
                        }
                    });
                }else{
                    // An existing profile is applied from the tapped row's own label text and text
                    // color, without a database read.
                    int color=((TextView)view.findViewById(R.id.textList)).getCurrentTextColor();
                    frameTextProfile.setText(str);
                    frameTextProfile.setTextColor(color);
                    imgFrameLock.setColorFilter(color);
                    timeDataItems.get(position).setColorTime(color);
                    timeDataItems.get(position).setProfileTime(str);
                }
            }
        });


        relFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearListViewProfile.setVisibility(View.VISIBLE);
                List<ProfileListName> listDialog= databaseHandler.getProfileName();
                // With five or more stored profiles the create-new entry is left out, so creating
                // from this screen stops at five profiles.
                if(listDialog.size()<5) {
                    listDialog.add(
                            new ProfileListName(
                                    getString(R.string.create_new), getResources().getColor(R.color.create_new_profile_active)
                            )
                    );
                }
                // The adapter also gets timeDataItems, so it sees the in-memory item with its
                // unsaved edits.
                ListAdapter listAdapter = new ListAdapter(TimeFrameActivity.this, listDialog,timeDataItems);
                horizontalList.setAdapter(listAdapter);
            }
        });

    }

    /**
     * Binds the views the handlers use. It must run after setContentView, because findViewById
     * finds nothing before a layout is set.
     */
    private void initId() {
        frameTimeText=findViewById(R.id.frame_time_text);
        frameSubmitText=findViewById(R.id.submit_time_button);
        frameTextProfile=findViewById(R.id.frame_text_profile);
        imgFrameLock=findViewById(R.id.frame_profile_time_image_lock);
        textMon=findViewById(R.id.mon_text);
        textTues=findViewById(R.id.tues_text);
        textWed=findViewById(R.id.wed_text);
        textThur=findViewById(R.id.thur_text);
        textFri=findViewById(R.id.fri_text);
        textSat=findViewById(R.id.sat_text);
        textSun=findViewById(R.id.sun_text);
        frameLinearDay=findViewById(R.id.linear_day);
        linearListViewProfile=findViewById(R.id.linearList);
        relFrame=findViewById(R.id.active_profile_linear_time_view);
        horizontalList = findViewById(R.id.horizontalList);
    }

    public void getList()
    {
      // Replaces the list with a fresh copy from the database, dropping any in-memory edits.
      timeDataItems=databaseHandler.getAllTimeData();
    }

    /**
     * TimeFragment.isCheckOpenDirect is a one-shot flag: when it is set, all seven days of the
     * item are turned off and the flag is cleared, so only the first editor opened after it was
     * set starts blank. Each button then gets the selected look for any non-FILLER value and the
     * plain look otherwise.
     */
    public void writeBackground() {
        if(TimeFragment.isCheckOpenDirect){
            timeDataItems.get(position).setMon(FILLER);
            timeDataItems.get(position).setSun(FILLER);
            timeDataItems.get(position).setThur(FILLER);
            timeDataItems.get(position).setTues(FILLER);
            timeDataItems.get(position).setWed(FILLER);
            timeDataItems.get(position).setFri(FILLER);
            timeDataItems.get(position).setSat(FILLER);
            TimeFragment.isCheckOpenDirect=false;
        }
        if(timeDataItems.get(position).getSun()!=FILLER) {
            textSun.setBackground(getResources().getDrawable(R.drawable.background_day_selected));
            textSun.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            textSun.setBackground(getResources().getDrawable(R.drawable.background_day));
            textSun.setTextColor(getResources().getColor(R.color.mainText));
        }

        if(timeDataItems.get(position).getMon()!=FILLER) {
            textMon.setBackground(getResources().getDrawable(R.drawable.background_day_selected));
            textMon.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            textMon.setBackground(getResources().getDrawable(R.drawable.background_day));
            textMon.setTextColor(getResources().getColor(R.color.mainText));
        }

        if(timeDataItems.get(position).getTues()!=FILLER) {
            textTues.setBackground(getResources().getDrawable(R.drawable.background_day_selected));
            textTues.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            textTues.setBackground(getResources().getDrawable(R.drawable.background_day));
            textTues.setTextColor(getResources().getColor(R.color.mainText));
        }

        if(timeDataItems.get(position).getWed()!=FILLER) {
            textWed.setBackground(getResources().getDrawable(R.drawable.background_day_selected));
            textWed.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            textWed.setBackground(getResources().getDrawable(R.drawable.background_day));
            textWed.setTextColor(getResources().getColor(R.color.mainText));
        }

        if(timeDataItems.get(position).getThur()!=FILLER) {
            textThur.setBackground(getResources().getDrawable(R.drawable.background_day_selected));
            textThur.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            textThur.setBackground(getResources().getDrawable(R.drawable.background_day));
            textThur.setTextColor(getResources().getColor(R.color.mainText));
        }

        if(timeDataItems.get(position).getFri()!=FILLER) {
            textFri.setBackground(getResources().getDrawable(R.drawable.background_day_selected));
            textFri.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            textFri.setBackground(getResources().getDrawable(R.drawable.background_day));
            textFri.setTextColor(getResources().getColor(R.color.mainText));
        }

        if(timeDataItems.get(position).getSat()!=FILLER) {
            textSat.setBackground(getResources().getDrawable(R.drawable.background_day_selected));
            textSat.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            textSat.setBackground(getResources().getDrawable(R.drawable.background_day));
            textSat.setTextColor(getResources().getColor(R.color.mainText));
        }
    }

    /**
     * Must be called before the activity starts; returns the value it stored.
     */
    public static int setPosition(int newPosition)
    {
        position = newPosition;
        return position;
    }


    /**
     * Picks a table from the profile name: the two built-in names map to the fixed tables AllLock
     * and UnLockAll, and any other name is quoted and used as the table name. The JSON result is
     * set on the item at parentPosition rather than at position.
     */
    public void getTablePackageName(String tableName, int parentPosition) {
        ArrayList<ListItem> packageAll = new ArrayList<>();
        packageAll.clear();
        String selectQuery;
        // trim lets a name with surrounding spaces still match a built-in name.
        if(tableName.trim().equals(getString(R.string.all_lock))){
            selectQuery = "SELECT  * FROM AllLock";
            SQLiteDatabase db = databaseHandler.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    Log.d("PackageRetrieve","" + packageAll);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }else if(tableName.trim().equals(getString(R.string.unlock_all))){
            selectQuery = "SELECT  * FROM UnLockAll";
            SQLiteDatabase db = databaseHandler.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    Log.d("PackageRetrieve","" + packageAll);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }else {
            // Profile names are free text, so the name goes through quoteIdentifier to stay a
            // single SQL identifier.
            selectQuery = "SELECT  * FROM " + quoteIdentifier(tableName);
            SQLiteDatabase db = databaseHandler.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    Log.d("PackageRetrieve","" + packageAll);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        String json = gson.toJson(packageAll);
        timeDataItems.get(parentPosition).setJson(json);
    }

    /**
     * Reads the saved app list JSON. When the key is missing or the value is empty, nothing
     * changes and listCustom keeps its previous value.
     */
    public void getListPackage() {
        if (preferences.contains(Constants.LIST_PACKAGE)) {
            String json = preferences.getString(Constants.LIST_PACKAGE, null);
            if (!json.isEmpty()) {
                Type type = new TypeToken<List<ListItem>>() {}.getType();
                // Replaces the shared gson field with one that can read Uri values, so later
                // toJson calls in this activity use this instance too.
                gson = new GsonBuilder()
                        .registerTypeAdapter(Uri.class, new UriDeserializer())
                        .create();
                listCustom= gson.fromJson(json, type);
            }
        }
    }

    public void getProfileList() {
      profileTextList =databaseHandler.getProfileName();
    }

    /**
     * Stores a profile in two parts: a table named after it, with one packageName column, holds
     * the chosen apps, and a profile-name row holds its color.
     */
    public void createAndSaveTable(String tableName)
    {
       final String COLUMN_PACKAGE_NAME = "packageName";
        SQLiteDatabase db = databaseHandler.getWritableDatabase();
        // Quoting lets names with spaces or SQL keywords work, so my"list becomes "my""list".
        String sql = "CREATE TABLE "+ quoteIdentifier(tableName) +" (" + COLUMN_PACKAGE_NAME + " " + "text" + " not null " + ");";
        Log.i("createDB=", sql);
        try {
            // An existing table is emptied instead of recreated, so repeated saves under one name
            // keep only the latest selection.
            if(isTableExists(db,tableName)) {
                db.execSQL("delete from "+ quoteIdentifier(tableName));
            } else {
                db.execSQL(sql);
            }
        } catch (SQLException e) {
            // A failed create or delete is logged and swallowed, and the inserts below still run.
            e.printStackTrace();
            Log.d("Exception",""+e);
        }
        for(int i=0;i<listTemp.size();i++) {
            databaseHandler.addPackageName(tableName,listTemp.get(i));
        }
        // A profile made next in this editor starts with no app ticked.
        listTemp.clear();

        // The profile count before this one is added picks the color: with n profiles the loop
        // ends on activateColor[n], so 3 existing profiles give activateColor[3]. With fewer than
        // two profiles the loop doesn't run and the color stays 0.
        profileTextList = databaseHandler.getProfileName();
        int color=0;
        for(int i=1;i<profileTextList.size();i++) {
            color=activateColor[i+1];
        }
        databaseHandler.addProfileName(tableName,color);
        List<ProfileListName> profiles=databaseHandler.getProfileName();
        // Marks the container full only when the count is exactly five.
        if(profiles.size()==5)
        {
            preferences.edit().putBoolean(Constants.IS_CONTAINER_FULL,true).commit();
        }
    }

    /**
     * Wraps the name in double quotes and doubles any quote inside it.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Binds the name as a parameter against sqlite_master, so it needs no quoting here. A null
     * name, a null database or a closed database counts as absent.
     */
    boolean isTableExists(SQLiteDatabase db,String tableName) {
        if ((tableName == null) || (db == null) || (!db.isOpen())) {
            return false;
        }
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", tableName});
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, once per instance.
        unregisterReceiver(br);
    }

    /**
     * Broadcasts DELETE_DATA with the list index and the "#"-separated day codes built by
     * separateDay.
     */
    private void deleteAlarm(int position, String valueDay) {
        Intent intent = new Intent(DELETE_DATA);
        intent.putExtra("Position",position);
        intent.putExtra("Id",valueDay);
        sendBroadcast(intent);
    }

    /**
     * Joins the codes of the selected days in Sunday-to-Saturday order, each followed by "#": for
     * id 14 with Sunday and Wednesday on, the result is "142#145#". A day counts only if its value
     * equals this id with the day digit appended, so a code built from another id is ignored. With
     * no day on, the result is "".
     */
    private void separateDay(int id,int position) {
        dayValue="";
        if (timeDataItems.get(position).getSun()==Integer.parseInt(id	+ "2")) {
            dayValue=dayValue+timeDataItems.get(position).getSun()+"#";
        }
        if (timeDataItems.get(position).getMon()== Integer.parseInt(id+ "3")) {
            dayValue=dayValue+timeDataItems.get(position).getMon()+"#";
        }
        if (timeDataItems.get(position).getTues()== Integer.parseInt(id	+ "4")) {
            dayValue=dayValue+timeDataItems.get(position).getTues()+"#";
        }
        if (timeDataItems.get(position).getWed()== Integer.parseInt(id	+ "5")) {
            dayValue=dayValue+timeDataItems.get(position).getWed()+"#";
        }
        if (timeDataItems.get(position).getThur()==Integer.parseInt(id  + "6")) {
            dayValue=dayValue+timeDataItems.get(position).getThur()+"#";
        }
        if (timeDataItems.get(position).getFri()== Integer.parseInt(id  + "7")) {
            dayValue=dayValue+timeDataItems.get(position).getFri()+"#";
        }
        if (timeDataItems.get(position).getSat()== Integer.parseInt(id	+ "8")) {
            dayValue=dayValue+timeDataItems.get(position).getSat()+"#";
        }
    }
}
