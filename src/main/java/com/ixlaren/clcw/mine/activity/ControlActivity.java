/*
 * Shows the community's management rules as a fixed text page inside the base activity's frame.
 * onCreate inflates the help layout into appMainView, sets the title and a left title button, then
 * fills the helps TextView with a hard-coded rule text. onClick closes the screen when that button
 * is tapped.
 */
package com.ixlaren.clcw.mine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixlaren.clcw.R;
import com.ixlaren.clcw.common.BaseActivity;

public class ControlActivity extends BaseActivity{

	private TextView helps;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = LayoutInflater.from(this).inflate(
				R.layout.activity_help, null);
		// Adding the inflated view first is what lets the later appMainView.findViewById reach the
		// helps TextView; looked up before this, it would not be found.
		this.appMainView.addView(appView, this.layoutParams);
		this.setTitleText("管理规定");
		this.showTitleLeftButton(R.drawable.worng1);
		helps = (TextView) appMainView.findViewById(R.id.helps);
        // The rules are one string literal split into paragraphs by \n, so changing them means
        // editing this string; nothing is read from resources.
        helps.setText("欢迎您加入常来常往社区，请在注册发言之前请仔细阅读以下社区管理条例：\n" +
                "一、遵守中华人民共和国有关法律、法规，承担一切因您的行为而直接或间接引起的法律责任。\n" +
                "二、发段子请注意以下几条规定，若有违反，本社区有权删除。\n" +
                "1、不得发布违反中华人民共和国宪法和法律、违反改革开放和四项基本原则的言论；\n" +
                "2、不得发布造谣、诽谤他人、煽动颠覆国家政权，破坏国家统一的言论；\n" +
                "3、不得发布暴力、色情、迷信的言论；\n" +
                "4、不得泄露国家秘密；\n" +
                "5、请勿发布未经公开报道、未经证实的消息，亲身经历请注明（备查）；\n" +
                "6、请勿发布宣扬种族歧视、破坏民族团结的言论和消息；\n" +
                "7、请注意使用文明用语，请勿发布对任何人进行人身攻击、谩骂、诋毁的言论；\n" +
                "8、煽动非法集会、结社、游行、示威、聚众扰乱社会秩序的；\n" +
                "9、以非法民间组织名义活动的；\n" +
                "10、含有法律、行政法规禁止的其他内容的；\n" +
                "11、未经本社区同意，常规版块不得发布任何形式的广告；不得发QQ群；\n" +
                "12、发段子时，请慎重公开个人资料，由此造成的一切后果，由个人承担，本社区不负任何责任；\n" +
                "13、发段子请注意主题明确,能简洁的表达帖内内容；请勿在帖子中（标题和内容）加入各种奇形怪状的符号；\n" +
                "三、用户名注册注意事项：\n" +
                "1、请勿以党和国家领导人或其他名人的真实姓名、字号、艺名、用户名注册；\n" +
                "2、请勿以国家机构或其他机构的名称注册；\n" +
                "3、请勿注册和其他网友之名相近、相仿的名字；\n" +
                "4、请勿注册不文明、不健康之用户名；\n" +
                "5、请勿注册易产生歧义、引起他人误解之用户名；\n" +
                "6、请勿注册图形符号等无任何意义的用户名。\n" +
                "四、请注意版权问题：\n" +
                "1、凡转段子文章，应注明原始出处和时间；\n" +
                "2、转段子文章时请注意原发表单位的版权声明，并负担由此可能产生的版权责任。\n\n" +
                "五、本社区拥有管理页面和用户名的一切权力。请网友服从管理，如对管理有意见请填到”意见反馈“反映，我们将立即处理。");

	}


	@Override
	public void onClick(View v) {
		// The base class handles the click first; after that only the top_left_btn_img id ends the
		// activity, and any other id does nothing here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_img:
			finish();
			break;
		default:
			break;
		}

	}

}
