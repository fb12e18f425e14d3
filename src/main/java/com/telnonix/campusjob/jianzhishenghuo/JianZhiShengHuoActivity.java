/*
 * Shows a job list fragment under a bar of three drop-down filters (category, area and sort order)
 * and rebuilds the list whenever a filter or the home city changes. Each panel has a flag (can,
 * can1, can2) that is 1 while it is open. The click handler closes any other open panel before
 * opening one, and a touch on LinearLayout1 closes all three. The category and area panels fill
 * from server replies and count as open only once a non-null reply arrives, while the sort panel
 * opens at once. goList passes the current three filter ids into a fresh list fragment, and a
 * search from the search field passes only the query text.
 */
package com.telnonix.campusjob.jianzhishenghuo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.app.TelnonixApplaction;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.cdog.MapEntityView;
import com.telnonix.campusjob.CpjFragment;
import com.telnonix.campusjob.R;
import com.telnonix.campusjob.shouye.ShouyeActivity;
import com.telnonix.campusjob.sousuo.QuanJuSouSuoActivity;
import com.telnonix.isu.DataSevice;
import com.telnonix.isu.OnAsk;
import com.telnonix.isu.Params;
import com.telnonix.widget.adapter.ItemAdapter;
import com.telnonix.widget.adapter.ItemView;

import java.util.List;
import java.util.Map;

public class JianZhiShengHuoActivity extends CpjFragment implements View.OnClickListener {

	@Gum(resId = R.id.sousuo)
	TextView sousuo;
	@Gum(resId = R.id.listView1)
	ListView listView;
	@Gum(resId = R.id.leixing1)
	RelativeLayout relativeLayout;
	@Gum(resId = R.id.leixing)
	RelativeLayout leiXing;
	@Gum(resId = R.id.quyu)
	RelativeLayout quYu;
	@Gum(resId = R.id.paixu)
	RelativeLayout paixu;
	@Gum(resId = R.id.textView1)
	TextView textView1;
	@Gum(resId = R.id.textView11)
	TextView textView2;
	@Gum(resId = R.id.quyu1)
	RelativeLayout relativeLayout1;
	@Gum(resId = R.id.listView01)
	ListView listView01;
	@Gum(resId = R.id.textView21)
	TextView textView3;
	@Gum(resId = R.id.listView02)
	ListView listView02;
	@Gum(resId = R.id.imageView2)
	ImageView imageView1;
	@Gum(resId = R.id.imageView12)
	ImageView imageView2;
	@Gum(resId = R.id.imageView22)
	ImageView imageView3;
	@Gum(resId = R.id.paixuLayout)
	LinearLayout relativeLayout2;
	@Gum(resId = R.id.shijian)
	TextView shijian;
	@Gum(resId = R.id.juli)
	TextView juli;
	@Gum(resId=R.id.LinearLayout1)
	LinearLayout LinearLayout1;
	/**
	 * Rows of the last category reply; the item click maps a list position to its "id" and "name"
	 * through this list.
	 */
	List<Map> leiXingMap;
	/**
	 * Top-level areas of the current city from the last area reply.
	 */
	List<Map> quYuMap01;
	/**
	 * Sub-areas of the area clicked last, read again when one of them is picked.
	 */
	List<Map> quYuMap02;
	DataSevice dataSevice;
	/**
	 * Rebuilt each time an area that has sub-areas is clicked.
	 */
	ItemAdapter<Map> adapter2;
	// 判断，根据动画的效果
	int can = 0;
	/**
	 * can1 is the area panel's flag and can2 the sort panel's; like can, 1 means open and 0
	 * closed.
	 */
	int can1 = 0;
	int can2 = 0;

	/**
	 * Current filter values, starting empty and passed as they are to goList on every reload, so
	 * changing one filter keeps the other two.
	 */
	String leiXingId = "";
	String QuYuId = "";
	/** The home city the list last followed. */
	String shownCityId = "";
	/**
	 * "" for the time option, "2" for the distance option.
	 */
	String PaiXuId = "";

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when the home city has changed since the list last followed it; that resets
		// the area filter to the whole city. With no city, every resume reloads with an empty area.
		if (ShouyeActivity.cityId != null) {
			if (!ShouyeActivity.cityId.equals(shownCityId)) {
				QuYuId = ShouyeActivity.cityId;
				shownCityId = ShouyeActivity.cityId;
				textView1.setText(ShouyeActivity.cityName);
				// Only the area resets here; the chosen category and sort order carry over to the
				// reload.
				goList(leiXingId, ShouyeActivity.cityId, PaiXuId);

			}
		} else
			goList(leiXingId, "", PaiXuId);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jianzhishenghuo);
		bindViews();

		relativeLayout.setVisibility(View.GONE);
		dataSevice = TelnonixApplaction.app().getDataSevice();

		leiXing.setOnClickListener(this);
		quYu.setOnClickListener(this);
		paixu.setOnClickListener(this);
		
		// Returning false lets the touch go on to the views inside, so closing the panels does not
		// swallow taps.
		LinearLayout1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeLeiXing();
				closePaiXu();
				closeQuYu();
				return false;
			}
		});

		sousuo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goNext(QuanJuSouSuoActivity.class);
			}
		});
		
		// Submitting the search field swaps in a list fragment that gets only "sou", so the three
		// filter ids are not sent with a search; returning true consumes the action.
		sousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	    		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    		String sou=sousuo.getText().toString();
				try {
					fragment = JzshListFragment.class.newInstance();
				} catch (InstantiationException e1) {
					e1.printStackTrace();
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				}
				Bundle bundle = new Bundle();
				bundle.putString("sou",sou);
				// 显示碎片
				fragment.setArguments(bundle);
				getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragment).commit();
				im.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each of the three buttons toggles its own panel; opening one first closes whichever
		// other panel is open, so at most one panel shows at a time.
		if (v == leiXing) {
			if (can == 0) {
				if (can1 == 1) {
					closeQuYu();
				}
				if (can2 == 1) {
					closePaiXu();
				}
				createLeiXing();

			} else {
				closeLeiXing();

			}
		}
		if (v == paixu) {
			if (can2 == 0) {
				if (can1 == 1) {
					closeQuYu();
				}
				if (can == 1) {
					closeLeiXing();
				}
				createPaiXu();

			} else {
				closePaiXu();

			}
		}
		if (v == quYu) {

			if (can1 == 0) {
				if (can == 1) {
					closeLeiXing();
				}
				if (can2 == 1) {
					closePaiXu();
				}
				createQuYu();
			} else {
				closeQuYu();
			}
		}
	}

	/**
	 * Shared by the search path and goList; each new list fragment takes the place of the one
	 * shown before.
	 */
	Fragment fragment;

	public void createLeiXing() {

		// Each opening fills its own adapter, so a late reply cannot land in another panel's list.
		final ItemAdapter<Map> adapter = new ItemAdapter<Map>() {

			@Override
			public ItemView<Map> itemView() {
				return new MapEntityView(JianZhiShengHuoActivity.this,
						R.layout.cell_leixing) {
					@Gum(resId = R.id.textView1, jsonField = "name")
					TextView textView;

					@Override
					public void onClick(View v) {

					}

				};
			}
		};
		// The panel opens only inside the success callback, so until a reply arrives can stays 0
		// and another click sends another request; a failed request leaves the panel closed.
		dataSevice.ask(this, new OnAsk() {

			@Override
			public void onAskStart(String action) {

			}

			public void onAskSuccess(Map<String, Object> content) {

				if (content != null) {

					leiXingMap = (List<Map>) content.get("rows");
					adapter.addDatas(leiXingMap);
					listView.setAdapter(adapter);
					Animation anim2 = AnimationUtils.loadAnimation(
							JianZhiShengHuoActivity.this, R.anim.xuanzhuan);
					imageView1.startAnimation(anim2);
					relativeLayout.setVisibility(View.VISIBLE);
					Animation anim = AnimationUtils.loadAnimation(
							JianZhiShengHuoActivity.this, R.anim.xiala);
					relativeLayout.setAnimation(anim);
					can = 1;
				}
			}

			@Override
			public void onAskFail(String action, Exception ex) {

			}
		}, "/main/tiCategory/easyUiDatas", new Params());

		// The listener reads leiXingMap at click time, so it uses the rows of the latest reply.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {

				leiXingId = (String) leiXingMap.get(position).get("id");
				goList(leiXingId, QuYuId, PaiXuId);

				textView2.setText((String) leiXingMap.get(position).get("name"));
				closeLeiXing();

			}
		});

	}

	public void createPaiXu() {

		// The sort panel needs no request, so it opens and sets can2 at once; its two option
		// listeners are set again on every opening.
		Animation anim2 = AnimationUtils.loadAnimation(
				JianZhiShengHuoActivity.this, R.anim.xuanzhuan);
		imageView2.startAnimation(anim2);
		relativeLayout2.setVisibility(View.VISIBLE);
		can2 = 1;

		shijian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				textView3.setText(shijian.getText().toString());
				// Each choice shows the option's own text as the label, reloads the list with the
				// other filters kept, and closes the panel.
				PaiXuId = "";
				goList(leiXingId, QuYuId, PaiXuId);
				closePaiXu();
			}
		});
		juli.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				textView3.setText(juli.getText().toString());
				PaiXuId = "2";
				goList(leiXingId, QuYuId, PaiXuId);
				closePaiXu();
			}
		});

	}

	public void createQuYu() {


		final ItemAdapter<Map> adapter = new ItemAdapter<Map>() {

			@Override
			public ItemView<Map> itemView() {
				return new MapEntityView(JianZhiShengHuoActivity.this,
						R.layout.cell_quyu) {
					@Gum(resId = R.id.textView1, jsonField = "name")
					TextView textView;

					@Override
					public void onClick(View v) {

					}

				};
			}
		};
		// Areas are asked for under the home city read when the panel opens; the panel stays
		// closed if the reply is null or the request fails.
		dataSevice.ask(this, new OnAsk() {

			@Override
			public void onAskStart(String action) {

			}

			public void onAskSuccess(Map<String, Object> content) {

				if (content != null) {

					quYuMap01 = (List<Map>) content.get("rows");
					adapter.addDatas(quYuMap01);
					listView01.setAdapter(adapter);
					Animation anim2 = AnimationUtils.loadAnimation(
							JianZhiShengHuoActivity.this, R.anim.xuanzhuan);
					imageView3.startAnimation(anim2);
					relativeLayout1.setVisibility(View.VISIBLE);
					Animation anim = AnimationUtils.loadAnimation(
							JianZhiShengHuoActivity.this, R.anim.xiala);
					relativeLayout1.startAnimation(anim);
					can1 = 1;
				}
			}

			@Override
			public void onAskFail(String action, Exception ex) {

			}
		}, "/app/recruit/showAreas",
				Params.formStrings("up_id", ShouyeActivity.cityId));

		listView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// An area with no "subAreas" list, or an empty one, is chosen directly and the
				// panel closes. With, say, two sub-areas, the second list shows them and the panel
				// stays open until one is picked.
				quYuMap02 = (List<Map>) quYuMap01.get(position).get(
						"subAreas");
				if (quYuMap02 == null || quYuMap02.size() == 0) {
					textView1.setText((String) quYuMap01.get(position).get("name"));
					QuYuId = (String) quYuMap01.get(position).get("id");
					goList(leiXingId, QuYuId, PaiXuId);
					closeQuYu();
				} else {
					adapter2 = new ItemAdapter<Map>() {

						@Override
						public ItemView<Map> itemView() {
							return new MapEntityView(
									JianZhiShengHuoActivity.this,
									R.layout.cell_quyu) {
								@Gum(resId = R.id.textView1, jsonField = "name")
								TextView textView;

								@Override
								public void onClick(View v) {

								}

							};
						}
					};
					adapter2.clear();
					adapter2.addDatas(quYuMap02);
					listView02.setAdapter(adapter2);
					listView02.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View view, int position, long id) {
							// The sub-area's own name and id take the place of the area label and
							// QuYuId, so the list filters by the sub-area.
							textView1.setText((String) quYuMap02.get(position)
									.get("name"));
							QuYuId = (String) quYuMap02.get(position).get("id");
							goList(leiXingId, QuYuId, PaiXuId);
							closeQuYu();
						}
					});

				}

			}
		});
	}

	/**
	 * Runs whether or not the panel is open, since the touch listener calls all three close
	 * methods; it plays the closing arrow turn, hides the panel and resets the flag.
	 */
	public void closeLeiXing() {

		Animation anim2 = AnimationUtils.loadAnimation(
				JianZhiShengHuoActivity.this, R.anim.xuanzhuanclose);
		imageView1.startAnimation(anim2);
		relativeLayout.setVisibility(View.GONE);
		can = 0;
	}

	public void closePaiXu() {
		Animation anim2 = AnimationUtils.loadAnimation(
				JianZhiShengHuoActivity.this, R.anim.xuanzhuanclose);
		imageView2.startAnimation(anim2);
		relativeLayout2.setVisibility(View.GONE);
		can2 = 0;
	}

	public void closeQuYu() {
		Animation anim2 = AnimationUtils.loadAnimation(
				JianZhiShengHuoActivity.this, R.anim.xuanzhuanclose);
		imageView3.startAnimation(anim2);
		relativeLayout1.setVisibility(View.GONE);
		can1 = 0;
	}

	/**
	 * Every call builds a new list fragment from the three given ids, so the list starts over with
	 * those filters.
	 */
	public void goList(String leiXingId, String QuYuId, String PaiXuId) {

		try {
			fragment = JzshListFragment.class.newInstance();
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		}
		Bundle bundle = new Bundle();
		bundle.putString("leiXingId", leiXingId);
		bundle.putString("QuYuId", QuYuId);
		bundle.putString("PaiXuId", PaiXuId);
		// 显示碎片
		fragment.setArguments(bundle);
		// commitAllowingStateLoss lets the replace go ahead even after the host's state is saved
		// (goList also runs from onResume and from panel picks); such a transaction may be lost if
		// that state is later restored.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.framelayout, fragment).commitAllowingStateLoss();
	}
}
