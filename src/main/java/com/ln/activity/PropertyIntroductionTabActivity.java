/*
 * Shows a three-tab screen of property company introductions, where each tab header picks one of
 * three hard-coded sets of name, description text and large image. initView inflates the layout,
 * reads the "floor" extra, wires the header listeners and places the underline indicator through
 * initType, then calls refresh to fill the content. A header click updates currIndex, slides the
 * underline with a 400 ms translate animation, recolors the headers and maps currIndex to status,
 * which refresh reads. setValue fills a different set of view ids from an LnFloorInfo and the
 * floor's name.
 */
package com.ln.activity;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.model.LnFloor;
import com.ln.model.LnFloorInfo;
import com.util.img.ImgUtils;

/**
 * 物业信息主界面Tab
 *
 */
public class PropertyIntroductionTabActivity extends BaseActivity {

	private ImageView		ivTopLine;
	private TextView		tvName;
	private TextView		tvDetail;// 公司介绍详情
	private ImageView		iv;// 大图片
	private TextView		tvTop1;
	private TextView		tvTop2;
	private TextView		tvTop3;
	/**
	 * Read from the "floor" intent extra; setValue takes its name from it, so setValue needs the
	 * extra to have been present.
	 */
	private LnFloor			floor;
	private int				offset	= 0;// 动画图片偏移量
	private int				bmpW;// 动画图片宽度
	private int				currIndex	= 0;// 当前页卡编号
	/**
	 * Content key derived from currIndex in changeTopFontColor: tab 0 gives "-1", tab 1 gives "0",
	 * tab 2 gives "1"; refresh switches on it.
	 */
	private String			status		= "-1";

	@Override
	public void initView() {
		setContentView(R.layout.activity_property_introduction_tab);
		initBack(R.id.property_introduction_tab_back);
		floor = (LnFloor) getIntent().getSerializableExtra("floor");
		tvName = (TextView) findViewById(R.id.property_introduction_tab_tv_name);
		tvDetail = (TextView) findViewById(R.id.property_introduction_tab_tv_detail);
		iv = (ImageView) findViewById(R.id.property_introduction_tab_iv);
		// initType runs before refresh because its changeTopFontColor call sets status from
		// currIndex, and refresh reads status.
		initType();
		refresh();
	}

	private void initType() {
		tvTop1 = (TextView) findViewById(R.id.property_introduction_tab_tv_top1);
		tvTop2 = (TextView) findViewById(R.id.property_introduction_tab_tv_top2);
		tvTop3 = (TextView) findViewById(R.id.property_introduction_tab_tv_top3);
		tvTop1.setOnClickListener(new TopOnClickListener(0));
		tvTop2.setOnClickListener(new TopOnClickListener(1));
		tvTop3.setOnClickListener(new TopOnClickListener(2));
		initImageView();
		changeTopFontColor();
	}

	/**
	 * Resets all three headers to the default color first, so exactly one header is highlighted
	 * for tabs 0 to 2. This must run before refresh after a tab change, because it also updates
	 * status.
	 */
	public void changeTopFontColor() {
		int selColor = getResources().getColor(R.color.font_orange_color);
		int defColor = getResources().getColor(R.color.font_black_color);
		tvTop1.setTextColor(defColor);
		tvTop2.setTextColor(defColor);
		tvTop3.setTextColor(defColor);
		switch (currIndex) {
		case 0:
			tvTop1.setTextColor(selColor);
			status = "-1";
			break;
		case 1:
			tvTop2.setTextColor(selColor);
			status = "0";
			break;
		case 2:
			tvTop3.setTextColor(selColor);
			status = "1";
			break;
		}
	}

	private void initImageView() {
		ivTopLine = (ImageView) findViewById(R.id.property_introduction_tab_iv_top_line);

		// The drawable's bitmap width is taken as the indicator width; bmpW feeds both the
		// centering offset and the per-tab step in changeAnimation.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tab_winter_a).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centers the indicator inside the first third of the screen, e.g. screenW 1080 and bmpW
		// 120 give offset (360 - 120) / 2 = 120.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		ivTopLine.setImageMatrix(matrix);
	}

	public class TopOnClickListener implements View.OnClickListener {

		private int	index	= 0;

		public TopOnClickListener(int index) {
			this.index = index;
		}

		public void changeAnimation() {
			// One tab slot is offset on both sides plus the indicator width; with offset 120 and
			// bmpW 120 that is 360, so two is 720 and three is 1080.
			int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
			int two = one * 2;
			int three = one * 3;

			Animation animation = null;
			// The start position of the slide is chosen from the old currIndex and the end
			// position from the clicked index.
			switch (index) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, two, 0, 0);
				}
				break;
			}
			// Updated only after the animation is chosen, because the branches above read the
			// previous tab, and before changeTopFontColor, which reads the new one.
			currIndex = index;
			if (null != animation) {
				// Without fill-after, the underline would jump back to its start when the 400 ms
				// animation ends.
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(400);
				ivTopLine.startAnimation(animation);
			}
			changeTopFontColor();
			refresh();
		}

		@Override
		public void onClick(View v) {
			// A click on the tab already selected does nothing, so the underline is not
			// re-animated and the content is not reloaded.
			if (currIndex != index) {
				changeAnimation();
			}
		}
	}

	/**
	 * Any status other than "-1", "0" or "1" leaves the name, detail and image views unchanged.
	 */
	public void refresh() {
		if ("-1".equals(status)) {
			tvName.setText("北京恒安物业服务有限责任公司");
			tvDetail.setText("北京恒安物业服务有限责任公司(简称北京恒安物业）成立于1997年1月，是恒安集团所属二级企业，现为国家一级资质物业管理企业、中国物业管理协会理事单位。公司秉承恒安集团“努力超越、追求卓越”的企业精神，专业从事大型综合写字楼、商业、中高档住宅小区及高档涉外别墅的物业管理。“新”“心”相印，是北京恒安物业的新标准、心服务。我们怀着赤诚之心，全心全意为您服务，让您体验“满意+惊喜”的生活感受。");
			iv.setImageDrawable(getResources().getDrawable(R.drawable.wy_bj));
		} else if ("0".equals(status)) {
			tvName.setText("重庆恒安物业服务有限公司");
			tvDetail.setText("重庆恒安物业服务有限公司隶属于恒安集团，成立于2015年7月，是一家专业从事房产物业经营和管理的企业。公司以西南区域为发展重心，立足重庆，辐射成都、宜宾，致力于为住宅、写字楼、购物中心、企事业单位等提供优质的物业服务和管理，现已成功进驻恒安•领秀城、南渝星城、中央公馆等项目，预计2016年底，公司签约管理面积将达到200万平方米。公司将秉承集团公司“诚信、责任、创新、奉献”的核心价值理念，以 “努力超越，追求卓越”的企业精神为内在动力，努力打造物业行业一流品牌，竭诚为业主提供高品质的服务。");
			iv.setImageDrawable(getResources().getDrawable(R.drawable.wy_cq));
		} else if ("1".equals(status)) {
			tvName.setText("海南恒安物业服务有限公司");
			tvDetail.setText("海南恒安物业服务有限公司为恒安集团全资子公司，成立于2015年6月30日，统一管理海南地区所有恒安旗下开发的项目物业。公司秉承恒安集团“追求卓越、服务真诚、凡事用心，敢于创新”的企业精神，以“诚信、责任、创新、奉献”为核心价值观的主线，以“效益第一、品牌至尚、以人为本”为工作方针，注重品牌建设，努力创造一流物业管理服务企业。\n\n2015年9月20日公司与国际金钥匙组织牵手成功，签署战略合作协议，沿用金钥匙“用心机制，满意＋惊喜”的服务理念，运用“酒店式管理、菜单式服务”管理方式，在硬件设施达到业主品质需求的基础上，根据业主运动健康、旅游度假和休闲养老等的不同需求，为业主提供贴心周到的物业服务。");
			iv.setImageDrawable(getResources().getDrawable(R.drawable.wy_hn));
		}
	}

	/**
	 * The local views shadow the fields and are looked up under the property_introduction ids, not
	 * the tab ids used by refresh. The image value from received is handed to ImgUtils to show in
	 * that view.
	 */
	public void setValue(LnFloorInfo received) {
		// 设置楼盘名称
		TextView tvName = (TextView) findViewById(R.id.property_introduction_tv_name);
		tvName.setText(floor.getName());
		// 设置楼盘简介
		TextView tvDetail = (TextView) findViewById(R.id.property_introduction_tv_detail);
		tvDetail.setText(received.getDetail());
		// 设置楼盘大图片
		ImageView iv = (ImageView) findViewById(R.id.property_introduction_iv);
		ImgUtils.setImageView(iv, received.getImg());
	}

}
