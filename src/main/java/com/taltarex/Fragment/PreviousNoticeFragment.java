/*
 * Shows a paged list of notices in a RecyclerView and opens the detail or new-notice screen from
 * it. onCreateView reads the arguments, then picks one of three fetches: by entity when a parent
 * id is given, the general list for user type 1 with no user teacher id, or one teacher's notices
 * otherwise. All three fetches share chunkStart and hasMorePages. Each non-empty successful reply
 * appends a chunk, moves chunkStart to the last item's id, and decides whether the scroll listener
 * may ask for more. Refresh results from the new-notice screen (101) and the detail screen (102)
 * reset chunkStart to -1, clear the adapter and load again from the start.
 */
package com.taltarex.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltarex.R;
import com.taltarex.adapter.BooleanTypeAdapter;
import com.taltarex.adapter.PreviousNoticeAdapter;
import com.taltarex.api.ApiClient;
import com.taltarex.model.NoticeItem;
import com.taltarex.model.OptionItem;
import com.taltarex.ui.FragmentHolderActivity;
import com.taltarex.ui.ViewDetailsActivity;
import com.taltarex.ui.widget.OptionsBottomSheet;
import com.taltarex.utils.AppUtils;
import com.taltarex.utils.DateUtils;
import com.taltarex.utils.EndlessScrollListener;
import com.taltarex.utils.LoadingDialog;
import com.taltarex.utils.SessionUtils;

import core.base.ui.BaseFragment;
import core.network.util.NetworkUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity must be an AppCompatActivity, because the info menu item casts the attached
 * context to one.
 */
public class PreviousNoticeFragment extends BaseFragment
{
	/**
	 * Bound by bindViews in onCreateView, which must run before setupRecyclerView because that
	 * method uses all four views.
	 */
	@BindView(R.id.recyclerPreviousWork)
	RecyclerView mRecyclerView;
	@BindView(R.id.image_no_record)
	ImageView mImgHW;
	@BindView(R.id.empty_text)
	TextView mTxtEmpty;
	@BindView(R.id.relative_no_record)
	RelativeLayout mLayoutNoRecord;
	private LoadingDialog loadingDialog;
	/**
	 * Set in onAttach and cleared in onDetach. Each network callback checks isAdded before it
	 * touches it.
	 */
	private Context context;
	private int classId;
	private int teacherClassId;
	/**
	 * These come from the fragment arguments in onCreateView, and any extra not given stays null.
	 * userTeacherId and the session user id must be decimal integer strings, because
	 * Integer.parseInt turns them into the id sent as UserId and throws NumberFormatException
	 * otherwise.
	 */
	private String className, teacherId, parentId, date, selectedDate, userTeacherId;
	/**
	 * canLoad starts true and gates the fetches that are not by entity. isAdmin comes from the
	 * is_admin argument.
	 */
	private boolean isAdmin, canLoad = true;
	private PreviousNoticeAdapter adapter;
	/**
	 * Set from the extra_activity_from argument. The plus menu item appears only when this and
	 * isAdmin are both true.
	 */
	private boolean fromActivity = false;
	/**
	 * -1 asks for the first chunk. After a non-empty reply it holds the id of the last item
	 * received and is sent as ChunkStart on the next request. For example, a first reply whose
	 * last notice has id 57 makes the next request send ChunkStart 57.
	 */
	private int chunkStart = -1;
	/**
	 * Gate for the scroll listener. onLoadMore clears it before fetching, so further scroll events
	 * start no second request, and the reply sets it again.
	 */
	private boolean hasMorePages = true;
	
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		this.context = context;
	}
	
	@Override
	public void onDetach()
	{
		super.onDetach();
		
		context = null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
		// fragment.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// The add item (id 2, group 0) appears only for an admin who reached this screen through
		// extra_activity_from. The info item (id 1, group 1) is added every time.
		if(isAdmin && fromActivity)
		{
			menu.add(0, 2, 2, "")
				.setIcon(getResources().getDrawable(R.drawable.plus))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		menu.add(1, 1, 1, "")
			.setIcon(R.drawable.info)
			.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case 1:
				// This case shows a bottom sheet with the single Save to Calender option, then
				// breaks and still returns the super result.
				FragmentManager fragmentManager=((AppCompatActivity) context).getSupportFragmentManager();
				ArrayList<OptionItem> buttons=new ArrayList<>();
				buttons.add(new OptionItem(R.drawable.add_event,"Save to Calender",""));
				OptionsBottomSheet bottomSheet=new OptionsBottomSheet(context,buttons);
				bottomSheet.show(fragmentManager,"");
				
				break;
			case 2:
				// Opens FragmentHolderActivity with request code 101 and NewNoticeFragment.TAG as
				// frag_tag. is_admin carries fromActivity, which is always true when this item is
				// visible.
				Bundle bundle = new Bundle();
				bundle.putInt("TaltaRex.intent.extra.CLASS_ID", classId);
				bundle.putBoolean("TaltaRex.intent.extra.DATE", true);
				bundle.putBoolean("TaltaRex.intent.extra.is_admin", fromActivity);
				bundle.putString("TaltaRex.intent.extra.frag_tag", NewNoticeFragment.TAG);
				bundle.putString("TaltaRex.intent.extra.CLASS_NAME", className);
				bundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID", teacherClassId);
				bundle.putString("TaltaRex.intent.extra.TEACHER_ID", teacherId);
				
				startActivityForResult(new Intent(context, FragmentHolderActivity.class).putExtras(bundle), 101);
				
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Views are bound first, because setupRecyclerView needs them. Arguments are read
		// afterwards, which is fine because the click and scroll listeners only read the fields
		// when they fire.
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		bindViews(view);
		
		setupRecyclerView();
		
		loadingDialog = new LoadingDialog(context, "Please wait...");
		
		if(getArguments() != null)
		{
			// classId and teacherClassId read 0 when absent. The other extras are read only when
			// present, so otherwise the field keeps its current value.
			classId = getArguments().getInt("TaltaRex.intent.extra.CLASS_ID");
			className = getArguments().getString("TaltaRex.intent.extra.CLASS_NAME");
			
			if(getArguments().containsKey("TaltaRex.intent.extra.PARENT_ID"))
			{
				parentId = getArguments().getString("TaltaRex.intent.extra.PARENT_ID");
			}
			
			if(getArguments().containsKey("TaltaRex.intent.extra.TEACHER_ID"))
			{
				teacherId = getArguments().getString("TaltaRex.intent.extra.TEACHER_ID");
			}
			if(getArguments().containsKey("TaltaRex.intent.extra.USer_TEACHER_ID"))
			{
				userTeacherId = getArguments().getString("TaltaRex.intent.extra.USer_TEACHER_ID");
			}
			
			if(getArguments().containsKey("TaltaRex.intent.extra.is_admin"))
			{
				isAdmin = getArguments().getBoolean("TaltaRex.intent.extra.is_admin");
			}
			
			if(getArguments().containsKey("extra_activity_from"))
			{
				fromActivity = getArguments().getBoolean("extra_activity_from");
			}
			
			teacherClassId = getArguments().getInt("TaltaRex.intent.extra.TEACHER_CLASS_ID");
		}
		
		// A non-empty parentId takes priority and goes to fetchNoticesByEntity, which checks the
		// network and shows the dialog itself. The other paths do both here, before they fetch.
		if(!TextUtils.isEmpty(parentId))
		{
			fetchNoticesByEntity(parentId);
		}
		else if(canLoad)
		{
			if(NetworkUtils.isNetworkAvailable(context))
			{
				loadingDialog.show();
				
				// User type 1 loads the general list, unless a user teacher id was passed, in
				// which case that teacher's notices load. Any other user type loads the session
				// user's own notices.
				if(SessionUtils.getUserType(context) == 1)
				{
					if(userTeacherId == null)
					{
						fetchNotices();
					}
					else
					{
						fetchNoticesForUser(Integer.parseInt(userTeacherId));
					}
				}
				else
				{
					fetchNoticesForUser(Integer.parseInt(SessionUtils.getUserId(context)));
				}
			}
			else
			{
				Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT)
					 .show();
			}
		}
		
		return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any exception in the refresh is caught and only printed. This includes a null data or
		// null extras on request 101.
		try
		{
			super.onActivityResult(requestCode, resultCode, data);
			
			// Request 101 comes back from the new-notice screen. It refreshes only when the
			// returned extras contain EXTRA_REFRESH, whatever the result code.
			if(requestCode == 101)
			{
				if(!data.getExtras()
						.containsKey(AppUtils.EXTRA_REFRESH))
				{
					return;
				}
				
				if(!TextUtils.isEmpty(parentId))
				{
					// chunkStart goes back to -1 before the fetch, so the request asks for the
					// first chunk and the cleared list refills from the top.
					chunkStart = -1;
					adapter.clearItems();
					fetchNoticesByEntity(parentId);
				}
				else if(canLoad)
				{
					if(NetworkUtils.isNetworkAvailable(context))
					{
						loadingDialog.show();
						
						if(SessionUtils.getUserType(context) == 1)
						{
							if(userTeacherId == null)
							{
								chunkStart = -1;
								adapter.clearItems();
								fetchNotices();
							}
							else
							{
								chunkStart = -1;
								adapter.clearItems();
								fetchNoticesForUser(Integer.parseInt(userTeacherId));
							}
						}
						else
						{
							chunkStart = -1;
							adapter.clearItems();
							fetchNoticesForUser(Integer.parseInt(SessionUtils.getUserId(context)));
						}
					}
					else
					{
						Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT)
							 .show();
					}
				}
			}
			else if(requestCode == 102)
			{
				// Only RESULT_OK from the detail screen reloads. Paging is reset and the list
				// cleared before the network check, then the same path choice as in onCreateView
				// is made.
				if(resultCode == Activity.RESULT_OK)
				{
					chunkStart = -1;
					adapter.clearItems();
					
					if(!TextUtils.isEmpty(parentId)) fetchNoticesByEntity(parentId); else if(NetworkUtils.isNetworkAvailable(context))
					{
						loadingDialog.show();
						
						if(SessionUtils.getUserType(context) == 1)
						{
							if(userTeacherId == null)
							{
								fetchNotices();
							}
							else
							{
								fetchNoticesForUser(Integer.parseInt(userTeacherId));
							}
						}
						else
						{
							fetchNoticesForUser(Integer.parseInt(SessionUtils.getUserId(context)));
						}
					}
					else
					{
						Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT)
							 .show();
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		// Closes a dialog still shown for a fetch in flight when the fragment leaves the
		// foreground.
		if(loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * Loads the general notice list for the session user, 20 per request, with chunkStart as
	 * ChunkStart. The caller shows the dialog, and every reply path past the isAdded guard
	 * dismisses it.
	 */
	private void fetchNotices()
	{
		JsonObject jsonParams = new JsonObject();
		jsonParams.addProperty("DbCon", SessionUtils.getDbCon(context));
		jsonParams.addProperty("UserId", SessionUtils.getUserId(context));
		jsonParams.addProperty("ChunkSize", 20);
		jsonParams.addProperty("ChunkStart",
				chunkStart);
		
		ApiClient.getInstance(context)
				 .getApiService()
				 .getNotices(AppUtils.getToken(getContext()), jsonParams)
				 .enqueue(new Callback<JsonObject>()
				 {
					 @Override
					 public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
					 {
						 // A reply after the screen is left is dropped: there is no screen to show it on.
						 if(!isAdded()) return;
						 if(response.isSuccessful() && response.body() != null)
						 {
							 // Status is compared ignoring case. Any other status shows the
							 // server's Message. A ShowNotices of JSON null leaves the list
							 // untouched but still dismisses the dialog.
							 if(response.body()
										.get("Status")
										.getAsString()
										.equalsIgnoreCase("Success"))
							 {
								 if(!response.body()
											 .get("ShowNotices")
											 .isJsonNull())
								 {
									 // Parsing sits inside a try block in this method only, so a
									 // malformed item is printed and the dialog below is still
									 // dismissed.
									 try
									 {
										 JsonArray jsonArray = response.body()
																 .getAsJsonArray("ShowNotices");
										 // A lenient Gson with BooleanTypeAdapter registered for
										 // boolean fields turns each array element into a
										 // NoticeItem.
										 GsonBuilder gs = new GsonBuilder();
										 gs.setLenient();
										 gs.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
										 Gson gson = gs.create();
										 
										 ArrayList<NoticeItem> feeds = new ArrayList<>();
										 
										 if(jsonArray.size() > 0)
										 {
											 for(int i = 0; i < jsonArray.size(); i++)
											 {
												 NoticeItem item = gson.fromJson(jsonArray.get(i)
																				   .getAsJsonObject(), NoticeItem.class);
												 feeds.add(item);
												 // chunkStart changes only after the check on the
												 // last element, so every pass sees the same value. A
												 // first chunk (chunkStart -1) with fewer than 10
												 // items ends paging, and any later non-empty chunk
												 // keeps paging on. For example, a first reply of 7
												 // items leaves hasMorePages false, so the scroll
												 // listener asks for nothing more.
												 if(chunkStart == -1)
												 {
													 if(jsonArray.size() < 10)
													 {
														 hasMorePages = false;
													 }
													 else
													 {
														 hasMorePages = true;
													 }
												 }
												 else
												 {
													 hasMorePages = true;
												 }
												 
												 // the last item's id is the start of the next chunk
												 if(i == jsonArray.size() - 1)
												 {
													 chunkStart = item.getId();
												 }
											 }
											 adapter.addItems(feeds);
											 adapter.notifyDataSetChanged();
											 mRecyclerView.setVisibility(View.VISIBLE);
											 mLayoutNoRecord.setVisibility(View.GONE);
										 }
										 else
										 {
											 // An empty array ends paging. The empty-state layout
											 // replaces the list only when this was the first
											 // chunk, so an empty later chunk keeps the items
											 // already shown.
											 hasMorePages = false;
											 if(chunkStart == -1)
											 {
												 mRecyclerView.setVisibility(View.GONE);
												 mLayoutNoRecord.setVisibility(View.VISIBLE);
											 }
										 }
									 }
									 catch(Exception e)
									 {
										 e.printStackTrace();
									 }
								 }
							 }
							 else
							 {
								 Toast.makeText(context, response.body()
																 .get("Message")
																 .getAsString(), Toast.LENGTH_SHORT)
									  .show();
							 }
						 }
						 else
						 {
							 // A non-2xx status or an empty body shows the HTTP status message
							 // from the response.
							 Toast.makeText(context, response.message(), Toast.LENGTH_SHORT)
								  .show();
						 }
						 if(loadingDialog != null)
						 {
							 loadingDialog.dismissDialog(context);
						 }
					 }
					 
					 @Override
					 public void onFailure(Call<JsonObject> call, Throwable t)
					 {
						 // Same isAdded guard as in onResponse. A failed call shows not_responding
						 // and closes the dialog, leaving chunkStart and the list as they were.
						 if(!isAdded()) return;
						 Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT)
							  .show();
						 if(loadingDialog != null)
						 {
							 loadingDialog.dismissDialog(context);
						 }
					 }
				 });
	}
	
	/**
	 * Loads one teacher's notices for teacherClassId. The int parameter shadows the String field
	 * teacherId and is the value sent as UserId. Reply handling follows fetchNotices, except that
	 * parsing is not inside a try block.
	 */
	private void fetchNoticesForUser(int teacherId)
	{
		JsonObject jsonParams = new JsonObject();
		jsonParams.addProperty("DbCon", SessionUtils.getDbCon(context));
		jsonParams.addProperty("TeacherClassId", teacherClassId);
		jsonParams.addProperty("UserId", teacherId);
		jsonParams.addProperty("ChunkSize", 20);
		jsonParams.addProperty("ChunkStart",
				chunkStart);
		
		ApiClient.getInstance(context)
				 .getApiService()
				 .getTeacherNotices(AppUtils.getToken(getContext()), jsonParams)
				 .enqueue(new Callback<JsonObject>()
				 {
					 @Override
					 public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
					 {
						 // A reply after the screen is left is dropped: there is no screen to show it on.
						 if(!isAdded()) return;
						 if(response.isSuccessful() && response.body() != null)
						 {
							 if(response.body()
										.get("Status")
										.getAsString()
										.equalsIgnoreCase("Success"))
							 {
								 if(!response.body()
											 .get("ShowNotices")
											 .isJsonNull())
								 {
									 JsonArray jsonArray = response.body()
															 .getAsJsonArray("ShowNotices");
									 GsonBuilder gs = new GsonBuilder();
									 gs.setLenient();
									 gs.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
									 Gson gson = gs.create();
									 
									 ArrayList<NoticeItem> feeds = new ArrayList<>();
									 
									 if(jsonArray.size() > 0)
									 {
										 for(int i = 0; i < jsonArray.size(); i++)
										 {
											 NoticeItem item = gson.fromJson(jsonArray.get(i)
																				   .getAsJsonObject(), NoticeItem.class);
											 feeds.add(item);
											 // Same paging rule as in fetchNotices: only a first
											 // chunk of under 10 items ends paging.
											 if(chunkStart == -1)
											 {
												 if(jsonArray.size() < 10)
												 {
													 hasMorePages = false;
												 }
												 else
												 {
													 hasMorePages = true;
												 }
											 }
											 else
											 {
												 hasMorePages = true;
											 }
											 
											 if(i == jsonArray.size() - 1)
											 {
												 chunkStart = item.getId();
											 }
										 }
										 if(chunkStart == -1)
										 {
											 adapter.clearItems();
										 }
										 adapter.addItems(feeds);
										 adapter.notifyDataSetChanged();
										 mLayoutNoRecord.setVisibility(View.GONE);
										 mRecyclerView.setVisibility(View.VISIBLE);
									 }
									 else
									 {
										 hasMorePages = false;
										 if(chunkStart == -1)
										 {
											 mRecyclerView.setVisibility(View.GONE);
											 mLayoutNoRecord.setVisibility(View.VISIBLE);
										 }
									 }
								 }
							 }
							 else
							 {
								 Toast.makeText(context, response.body()
																 .get("Message")
																 .getAsString(), Toast.LENGTH_SHORT)
									  .show();
							 }
						 }
						 else
						 {
							 Toast.makeText(context, response.message(), Toast.LENGTH_SHORT)
								  .show();
						 }
						 if(loadingDialog != null)
						 {
							 loadingDialog.dismissDialog(context);
						 }
					 }
					 
					 @Override
					 public void onFailure(Call<JsonObject> call, Throwable t)
					 {
						 if(!isAdded()) return;
						 Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT)
							  .show();
						 if(loadingDialog != null)
						 {
							 loadingDialog.dismissDialog(context);
						 }
					 }
				 });
	}
	
	/**
	 * Loads the notices for the given parent id, with UserTypeId 2 plus the session's entity and
	 * entity id. Unlike the other two fetches, it checks the network and shows the dialog itself,
	 * so callers only pass the id.
	 */
	private void fetchNoticesByEntity(String parentId)
	{
		if(NetworkUtils.isNetworkAvailable(context))
		{
			loadingDialog.show();
			
			JsonObject jsonParams = new JsonObject();
			jsonParams.addProperty("DbCon", SessionUtils.getDbCon(context));
			jsonParams.addProperty("Id", parentId);
			jsonParams.addProperty("UserTypeId", 2);
			jsonParams.addProperty("ChunkSize", 20);
			jsonParams.addProperty("ChunkStart",
					chunkStart);
			jsonParams.addProperty("Entity", SessionUtils.getEntity(context));
			jsonParams.addProperty("EntityId", SessionUtils.getEntityId(context));
			
			ApiClient.getInstance(context)
					 .getApiService()
					 .getEntityNotices(AppUtils.getToken(getContext()), jsonParams)
					 .enqueue(new Callback<JsonObject>()
					 {
						 @Override
						 public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
						 {
							 // A reply after the screen is left is dropped: there is no screen to show it on.
							 if(!isAdded()) return;
							 if(response.isSuccessful() && response.body() != null)
							 {
								 if(response.body()
											.get("Status")
											.getAsString()
											.equalsIgnoreCase("Success"))
								 {
									 if(!response.body()
												 .get("ShowNotices")
												 .isJsonNull())
									 {
										 JsonArray jsonArray = response.body()
																 .getAsJsonArray("ShowNotices");
										 GsonBuilder gs = new GsonBuilder();
										 gs.setLenient();
										 gs.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
										 Gson gson = gs.create();
										 
										 ArrayList<NoticeItem> feeds = new ArrayList<>();
										 
										 if(jsonArray.size() > 0)
										 {
											 for(int i = 0; i < jsonArray.size(); i++)
											 {
												 NoticeItem item = gson.fromJson(jsonArray.get(i)
																					   .getAsJsonObject(), NoticeItem.class);
												 feeds.add(item);
												 if(chunkStart == -1)
												 {
													 if(jsonArray.size() < 10)
													 {
														 hasMorePages = false;
													 }
													 else
													 {
														 hasMorePages = true;
													 }
												 }
												 else
												 {
													 hasMorePages = true;
												 }
												 if(i == jsonArray.size() - 1)
												 {
													 chunkStart = item.getId();
												 }
											 }
											 adapter.addItems(feeds);
											 adapter.notifyDataSetChanged();
											 mLayoutNoRecord.setVisibility(View.GONE);
											 mRecyclerView.setVisibility(View.VISIBLE);
										 }
										 else
										 {
											 hasMorePages = false;
											 if(chunkStart == -1)
											 {
												 mRecyclerView.setVisibility(View.GONE);
												 mLayoutNoRecord.setVisibility(View.VISIBLE);
											 }
										 }
									 }
								 }
								 else
								 {
									 Toast.makeText(context, response.body()
																	 .get("Message")
																	 .getAsString(), Toast.LENGTH_SHORT)
										  .show();
								 }
							 }
							 else
							 {
								 Toast.makeText(context, response.message(), Toast.LENGTH_SHORT)
									  .show();
							 }
							 if(loadingDialog != null)
							 {
								 loadingDialog.dismissDialog(context);
							 }
						 }
						 
						 @Override
						 public void onFailure(Call<JsonObject> call, Throwable t)
						 {
							 if(!isAdded()) return;
							 Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT)
								  .show();
							 if(loadingDialog != null)
							 {
								 loadingDialog.dismissDialog(context);
							 }
						 }
					 });
		}
		else
		{
			// With no network no request goes out, so paging is turned back on and a later scroll
			// can retry. onLoadMore cleared the flag before calling here.
			hasMorePages = true;
			Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT)
				 .show();
		}
	}
	
	
	/**
	 * Returns true when the text has at most 18 characters. Callers collapse runs of spaces first.
	 * So 03/15/2021 (10 characters) passes, while 03/15/2021 10:30 AM (19 characters) fails and is
	 * never parsed.
	 */
	private  boolean isShortDateText(String text)
	{
		if(text.length()<=18)
		{
			return true;
		}
		else {
			return false;
		}
	}
	
	@SuppressLint("SetTextI18n")
	private void setupRecyclerView()
	{
		mRecyclerView.setHasFixedSize(true);
		
		// Each click builds the extras for ViewDetailsActivity from the clicked item and opens it
		// with request code 102. A RESULT_OK from that screen reloads the list.
		adapter = new PreviousNoticeAdapter(context, new PreviousNoticeAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(View itemView, NoticeItem item, int position)
			{
				Bundle bundle = new Bundle();
				bundle.putString("TaltaRex.intent.extra.TYPE", "NOTICE");
				bundle.putString(AppUtils.EXTRA_TITLE, item.getTitle());
				// The length check uses the space-collapsed text, but the parse gets the original
				// text with only double quotes removed. When the check fails, no DATE extra is put
				// for this click.
				if(!TextUtils.isEmpty(item.getDate()) && isShortDateText(item.getDate().replaceAll(" +", " "))) {
					date = DateUtils.formatDate("MMM dd, yyyy",
							DateUtils.parseDate("MM/dd/yyyy",
									item.getDate().replace("\"","")));
					bundle.putString("TaltaRex.intent.extra.DATE", date);
				}
				// Same length gate and MM/dd/yyyy to "MMM dd, yyyy" conversion as the date above. A
				// missing or longer value leaves SELECTED_DATE null.
				selectedDate = null;
				if(!TextUtils.isEmpty(item.getSelectedDate()) && isShortDateText(item.getSelectedDate().replaceAll(" +", " ")))
				{
					selectedDate = DateUtils.formatDate("MMM dd, yyyy",
							DateUtils.parseDate("MM/dd/yyyy",
									item.getSelectedDate().replace("\"","")));
				}
				
				bundle.putString("TaltaRex.intent.extra.SELECTED_DATE", selectedDate);
				bundle.putString("TaltaRex.intent.extra.DESCRIPTION", item.getDescription());
				bundle.putString("TaltaRex.intent.extra.CALL_FROM", PreviousNoticeFragment.class.getSimpleName());
				
				bundle.putParcelableArrayList("TaltaRex.intent.extra.IMAGES", item.getImages());
				bundle.putString("extra_entity_for", item.getEntityFor());
				bundle.putBoolean("TaltaRex.intent.extra.enable_comment", item.isCommentEnabled());
				bundle.putBoolean("TaltaRex.intent.extra.is_solution", false);
				bundle.putBoolean("TaltaRex.intent.extra.is_admin", isAdmin);
				bundle.putParcelableArrayList(AppUtils.EXTRA_ATTACHMENTS, item.getAttachments());
				bundle.putString("extra_entity_for", item.getEntityFor());
				bundle.putString("TaltaRex.intent.extra.TEACHER_ID", teacherId);
				// Every notice opened from here is sent as deletable, and its id goes out as
				// WORK_ID.
				bundle.putBoolean("TaltaRex.intent.extra.is_delete", true);
				bundle.putInt("TaltaRex.intent.extra.WORK_ID", item.getId());
				
				// APPROVAL_STATUS is true only for user type 1.
				if(SessionUtils.getUserType(context) == 1)
				{
					bundle.putBoolean("TaltaRex.intent.extra.APPROVAL_STATUS", true);
				}
				else
				{
					bundle.putBoolean("TaltaRex.intent.extra.APPROVAL_STATUS", false);
				}
				
				startActivityForResult(new Intent(context, ViewDetailsActivity.class).putExtras(bundle), 102);
			}
		});
		LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(adapter);
		
		// Copies and mutates the drawable state, so the MULTIPLY tint colours only this
		// empty-state image and not other users of the notice drawable.
		Drawable mDrawable = ContextCompat.getDrawable(context, R.drawable.notice)
								 .getConstantState()
								 .newDrawable()
								 .mutate();
		mDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
		mImgHW.setBackground(mDrawable);
		mTxtEmpty.setText("Notice not found.");
		
		// Asks for the next chunk as the list nears its end, using the same path choice as
		// onCreateView.
		mRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager)
		{
			@Override
			public void onLoadMore(int page, int totalItemsCount)
			{
				if(hasMorePages)
				{
					hasMorePages = false;
					if(!TextUtils.isEmpty(parentId))
					{
						fetchNoticesByEntity(parentId);
					}
					else if(canLoad)
					{
						if(NetworkUtils.isNetworkAvailable(context))
						{
							loadingDialog.show();
							
							if(SessionUtils.getUserType(context) == 1)
							{
								if(userTeacherId == null)
								{
									fetchNotices();
								}
								else
								{
									fetchNoticesForUser(Integer.parseInt(userTeacherId));
								}
							}
							else
							{
								fetchNoticesForUser(Integer.parseInt(SessionUtils.getUserId(context)));
							}
						}
						else
						{
							// No request went out, so paging is turned back on for a later scroll.
							// The entity path does the same inside fetchNoticesByEntity.
							hasMorePages = true;
							Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT)
								 .show();
						}
					}
				}
			}
		});
	}
}
