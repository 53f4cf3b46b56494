/*
 * Builds screen-saver modules from a layout XML stream and adds them to a ScreenSaverLayout.
 * parseLayout walks the document and hands each start tag to parseModule. parseModule picks a
 * module class by tag name, reads its position, size and options, adds it, then reads its nested
 * anim_control blocks through parseAnimControl into time and gesture animations. Group tags open
 * another layout file named by folder_name and parse it into the same layout with a fresh
 * instance. All methods share one pull parser whose cursor each step moves forward, so they must
 * run in this nested order. Range checks apply only when AppConfig.sourceType is not 0.
 */
package com.fentalix.screensaver.saver.xml;

import android.content.Context;
import android.util.Xml;

import com.fentalix.screensaver.AppConfig;
import com.fentalix.screensaver.DebugLog;
import com.fentalix.screensaver.saver.ScreenSaverLayout;
import com.fentalix.screensaver.saver.anim.AnimControl;
import com.fentalix.screensaver.saver.anim.GestureAnimation;
import com.fentalix.screensaver.saver.anim.ParticleEmitter;
import com.fentalix.screensaver.saver.module.BaseModule;
import com.fentalix.screensaver.saver.module.ImageModule;
import com.fentalix.screensaver.saver.module.ModuleConfig;
import com.fentalix.screensaver.saver.module.ModuleState;
import com.fentalix.screensaver.saver.module.alarm.NextAlarmModule;
import com.fentalix.screensaver.saver.module.background.BackgroundModule;
import com.fentalix.screensaver.saver.module.battery.BatteryIconView;
import com.fentalix.screensaver.saver.module.battery.BatteryLevelView;
import com.fentalix.screensaver.saver.module.battery.BatteryTextModule;
import com.fentalix.screensaver.saver.module.call.CallModule;
import com.fentalix.screensaver.saver.module.clock.DigitImageClock;
import com.fentalix.screensaver.saver.module.clock.HorizontalPictureClock;
import com.fentalix.screensaver.saver.module.clock.HorizontalTimeClock;
import com.fentalix.screensaver.saver.module.clock.LunarClock;
import com.fentalix.screensaver.saver.module.clock.SolarDateClock;
import com.fentalix.screensaver.saver.module.clock.VerticalTimeClock;
import com.fentalix.screensaver.saver.module.clock.WeekClock;
import com.fentalix.screensaver.saver.module.mask.DstAtopMaskView;
import com.fentalix.screensaver.saver.module.mask.DstInMaskView;
import com.fentalix.screensaver.saver.module.mask.DstOutMaskView;
import com.fentalix.screensaver.saver.module.mask.DstOverMaskView;
import com.fentalix.screensaver.saver.module.mask.MaskView;
import com.fentalix.screensaver.saver.module.mask.SrcAtopMaskView;
import com.fentalix.screensaver.saver.module.mask.SrcInMaskView;
import com.fentalix.screensaver.saver.module.mask.SrcOutMaskView;
import com.fentalix.screensaver.saver.module.mood.MoodModule;
import com.fentalix.screensaver.saver.module.sms.SmsModule;
import com.fentalix.screensaver.saver.module.unlock.UnlockModule;
import com.fentalix.screensaver.saver.module.wallclock.WallClockNoSecondView;
import com.fentalix.screensaver.saver.module.wallclock.WallClockSecondView;
import com.fentalix.screensaver.saver.module.weather2.WeatherView;
import com.fentalix.screensaver.saver.module.weather.WeatherBackgroundModule;
import com.fentalix.screensaver.saver.module.weather.WeatherDetailsModule;
import com.fentalix.screensaver.saver.module.weather.WeatherIconModule;
import com.resource.pack.io.PackedResources;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public final class ModuleXmlParser
{
	/**
	 * The single cursor shared by every method: each reader assumes it sits on the tag it inspects
	 * and leaves it moved forward. Because setInput resets it, a nested layout needs its own
	 * instance.
	 */
	private XmlPullParser parser = Xml.newPullParser();
	
	/**
	 * 读取浮点类型属性值。
	 */
	private float readFloatAttribute(final String name) throws Exception
	{
		// The attribute is always required. A missing one is logged and thrown by
		// readStringAttribute, and an unparsable one is logged here and rethrown, so the whole
		// element fails.
		final String val = readStringAttribute(name, true);
		try
		{
			return Float.parseFloat(val);
		}
		catch (final Exception e)
		{
			DebugLog.error(this, name + "=\"" + val + "\"--" + name + "的值必须是自然数，但现在不是自然数。");
			throw e;
		}
	}

	/**
	 * 读取字符串类型属性值，缺少属性时抛出异常；necessary为true时同时输出日志。
	 */
	private String readStringAttribute(final String name, final boolean necessary) throws Exception
	{
		final String attr = this.parser.getAttributeValue(this.parser.getNamespace(), name);
		final boolean b = attr == null;
		if (b)
		{
			// necessary only decides whether to log; the exception is thrown either way. That is
			// why optional attributes are read inside try blocks with empty catches, which leave
			// the target's existing value in place.
			if (necessary)
			{
				DebugLog.error(this, "缺少属性：" + name);
			}
			throw new Exception("缺少属性：" + name);
		}
		return attr;
	}
	
	/**
	 * 读取整数类型属性值。
	 */
	private int readIntAttribute(final String name, final boolean necessary) throws Exception
	{
		final String attr = readStringAttribute(name, necessary);
		try
		{
			// Integer.parseInt rejects decimals and blanks; for example "12.5" or "" throws
			// NumberFormatException, which is logged and rethrown.
			return Integer.parseInt(attr);
		}
		catch (final Exception e)
		{
			DebugLog.error(this, name + "=\"" + attr + "\"--" + name + "的值必须是整数，但现在不是整数。");
			throw e;
		}
	}
	
	/**
	 * 读取时间动画
	 */
	private ParticleEmitter readTimeAnimation() throws Exception
	{
		// Returns null for any other event, so the section loops in parseAnimControl can pass
		// every event here and keep only time_anim start tags.
		if ("time_anim".equals(this.parser.getName()) && this.parser.getEventType() == XmlPullParser.START_TAG)
		{
			// Arguments are read left to right, and the first missing or bad required attribute
			// throws before anything is built.
			final ParticleEmitter anim = new ParticleEmitter(
					readIntAttribute("change_target", true), 
					readIntAttribute("target_value", true), 
					readFloatAttribute("multiple"), 
					readIntAttribute("method", true));
			try
			{
				anim.setRepeatTimes(readIntAttribute("repeat_times", false));
			}
			catch (final Exception e)
			{
			}
			try
			{
				anim.setRepeatMethod(readIntAttribute("repeat_method", false));
			}
			catch (final Exception e)
			{
			}
			// Range checks run only when AppConfig.sourceType is not 0. change_target must be 0–7,
			// repeat_times at least -1 and repeat_method 1 or -1. target_value must be 0–255 for
			// target 4 and not negative for target 5.
			if (AppConfig.sourceType != 0)
			{
				if (anim.getChangeTarget() < 0 || anim.getChangeTarget() > 7)
				{
					DebugLog.error(this, "change_target=\"" + anim.getChangeTarget() + "\"--change_target的值应该在0-7之间");
					throw new Exception();
				}
				if (anim.getRepeatTimes() < -1)
				{
					DebugLog.error(this, "repeat_times=\"" + anim.getRepeatTimes() + "\"--repeat_times的值应该大于等于-1");
					throw new Exception();
				}
				if (anim.getRepeatMethod() != -1 && anim.getRepeatMethod() != 1)
				{
					DebugLog.error(this, "repeat_method=\"" + anim.getRepeatMethod() + "\"--repeat_method的值应该等于1或者-1");
					throw new Exception();
				}
				if (anim.getChangeTarget() == 4)
				{
					if (anim.getTargetValue() > 255 || anim.getTargetValue() < 0)
					{
						DebugLog.error(this, "target_value=\"" + anim.getTargetValue() + "\"--change_target为4时，target_value的值应该在0-255之间");
						throw new Exception();
					}
				}
				if (anim.getChangeTarget() == 5)
				{
					if (anim.getTargetValue() < 0)
					{
						DebugLog.error(this, "target_value=\"" + anim.getTargetValue() + "\"--change_target为5时，target_value的值应该大于0");
						throw new Exception();
					}
				}
			}
			// Moves one event past the start tag. The caller's loop then keeps advancing until the
			// section's closing tag.
			this.parser.next();
			return anim;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * 根据当前标签创建组件，读取其属性和动画后加入布局。
	 */
	private boolean parseModule(final ScreenSaverLayout layout, final Context ctx) throws Exception
	{
		BaseModule module = null;
		final String name = this.parser.getName();
		// Maps the tag name to a module class. A name that matches no branch and does not start
		// with group_ leaves module null and returns false, so parseLayout just moves on.
		if ("base_image_module".equals(name))
		{
			module = new ImageModule(ctx);
		}
		else if ("bg".equals(name))
		{
			module = new BackgroundModule(ctx);
		}
		else if ("sms".equals(name))
		{
			module = new SmsModule(ctx);
		}
		else if ("clock".equals(name))
		{
			module = new DigitImageClock(ctx);
		}
		else if ("unlock".equals(name))
		{
			module = new UnlockModule(ctx);
		}
		else if ("call".equals(name))
		{
			module = new CallModule(ctx);
		}
		else if ("battery".equals(name))
		{
			module = new BatteryTextModule(ctx);
		}
		else if("sign".equals(name))
		{
			module = new MoodModule(ctx);	
		}
		else if ("weather".equals(name))
		{
			module = new WeatherView(ctx);
		}
		else if ("alarm_clock".equals(name))
		{
			module = new NextAlarmModule(ctx);
		}
		else if ("data_number_lunar".equals(name))
		{
			module = new LunarClock(ctx);
		}
		else if ("data_number_solar".equals(name))
		{
			module = new SolarDateClock(ctx);
		}
		else if ("mask".equals(name))
		{
			module = new MaskView(ctx);
		}
		else if ("mask_src_in".equals(name))
		{
			module = new SrcInMaskView(ctx);
		}
		else if ("mask_src_out".equals(name))
		{
			module = new SrcOutMaskView(ctx);
		}
		else if ("mask_dst_in".equals(name))
		{
			module = new DstInMaskView(ctx);
		}
		else if ("mask_dst_out".equals(name))
		{
			module = new DstOutMaskView(ctx);
		}
		else if ("mask_dst_atop".equals(name))
		{
			module = new DstAtopMaskView(ctx);
		}
		else if ("mask_src_atop".equals(name))
		{
			module = new SrcAtopMaskView(ctx);
		}
		else if ("mask_dst_over".equals(name))
		{
			module = new DstOverMaskView(ctx);
		}
		
		else if ("time_num_horizontal".equals(name))
		{
			module = new HorizontalTimeClock(ctx);
		}
		else if ("time_num_vertical".equals(name))
		{
			module = new VerticalTimeClock(ctx);
		}
		else if ("time_pic_horizontal".equals(name))
		{
			module = new HorizontalPictureClock(ctx);
		}

		else if ("time_picture_vertical".equals(name))
		{
			module = new VerticalTimeClock(ctx);
		}
		else if ("wall_clock_no_second".equals(name))
		{
			module = new WallClockNoSecondView(ctx);
		}
		else if ("wall_clock_second".equals(name))
		{
			module = new WallClockSecondView(ctx);
		}
		else if ("week_number".equals(name))
		{
			module = new WeekClock(ctx);
		}
		else if ("battery_horizontal".equals(name))
		{
			module = new BatteryIconView(ctx);
		}
		else if ("battery_vertical".equals(name))
		{
			module = new BatteryLevelView(ctx);
		}
		else if ("weather_details".equals(name))
		{
			module = new WeatherDetailsModule(ctx);
		}
		else if ("weather_icon".equals(name))
		{
			module = new WeatherIconModule(ctx);
		}
		else if (name.startsWith("group_")) // 组件组从folder_name指定的布局文件中用新的解析器解析
		{
			ModuleConfig config = null;
			// Only group_base and group_weather_bg are recognised, and any other group_ name
			// returns false. The config object supplies just the folder_name used as the file to
			// open and is not added to the layout.
			if ("group_base".equals(name))
			{
				config = new ModuleConfig(ctx);
			}
			if ("group_weather_bg".equals(name))
			{
				config = new WeatherBackgroundModule(ctx);
			}
			if (config == null)
			{
				return false;
			}
			try
			{
				config.setName(readStringAttribute("folder_name", false));
			}
			catch (final Exception e)
			{
			}
			InputStream ins;
			// With sourceType 0 the file comes from the packed resources at
			// AppConfig.resourcePath; otherwise it comes from the app's assets.
			if (AppConfig.sourceType == 0)
			{
				PackedResources.getInstance();
				ins = PackedResources.openStream(config.getName(), AppConfig.resourcePath);
			}
			else
			{
				ins = ctx.getResources().getAssets().open(config.getName());
			}
			if (ins != null)
			{
				// A new instance is needed because calling setInput on this parser would discard
				// its place in the outer document. The nested parseLayout adds into the same
				// layout and closes ins itself, and afterwards the outer cursor is still on the
				// group tag.
				new ModuleXmlParser().parseLayout(ins, layout, ctx);
				return true;
			}
			else
			{
				return false;
			}
		}

		if (module != null)
		{
			try
			{
				// folder_name is optional here, but it is enforced further down when sourceType is
				// not 0.
				module.setName(readStringAttribute("folder_name", false));
			}
			catch (final Exception e)
			{
              
			}
			try
			{
				// The raw text_color value is handed to the module's onCommand.
				module.onCommand(readStringAttribute("text_color", false));
			}
			catch (final Exception e)
			{

			}
			final ModuleState states = new ModuleState();
			// Position and size are required. A missing or non-integer value throws before
			// addView, so the element is skipped and the layout is left unchanged.
			states.x = readIntAttribute("show_x", true);
			states.y = readIntAttribute("show_y", true);
			states.width = readIntAttribute("show_width", true);
			states.height = readIntAttribute("show_height", true);
			try
			{
				states.alpha = readIntAttribute("show_alpha", false);
			}
			catch (final Exception e)
			{
			}
			try
			{
				// Stored one lower than written; for example index_of_resource="3" gives rotation
				// 2. If the attribute is absent or bad, the decrement is skipped and the existing
				// value stays.
				states.rotation = readIntAttribute("index_of_resource", false);
				states.rotation--;
			}
			catch (final Exception e)
			{

			}
			// The alpha and rotation checks also apply to their existing values when the optional
			// attributes are absent.
			if (AppConfig.sourceType != 0)
			{
				if (states.alpha < 0 || states.alpha > 255)
				{
					DebugLog.error(this, "show_alpha=\"" + states.alpha + "\"--show_alpha的值应该在0-255之间");
					throw new Exception();
				}
				if (states.width <= 0)
				{
					DebugLog.error(this, "show_width=\"" + states.width + "\"--show_width的值应该大于0");
					throw new Exception();
				}
				if (states.height <= 0)
				{
					DebugLog.error(this, "show_height=\"" + states.height + "\"--show_height的值应该大于0");
					throw new Exception();
				}
				if (states.rotation < 0)
				{
					// Adds the 1 back so the log shows the value as written.
					DebugLog.error(this, "index_of_resource=\"" + (states.rotation + 1) + "\"--index_of_resource的值应该大于0");
					throw new Exception();
				}
			}
			if (AppConfig.sourceType != 0 && module.getName() == null)
			{
				DebugLog.error(module, "有个必须要指定文件夹的组件没有folder_name属性");
				throw new Exception();
			}
			// From here on the module is already in the layout. An exception in the animation loop
			// leaves it added with its state, but without the anim_control blocks from the failing
			// one onward.
			layout.addView(module);
			module.setState(states);
			// 读取组件内的动画控制，直到组件结束标签
			while (true)
			{
				// Ends at the first event carrying the module's tag name, which is its END_TAG and
				// comes at once for a self-closing tag. parseAnimControl ignores any event that is
				// not an anim_control start tag.
				this.parser.next();
				if (name.equals(this.parser.getName()))
				{
					return true;
				}
				parseAnimControl(module);
			}
		}
		else
		{
			return false;
		}
	}

	/**
	 * Reads one anim_control block into an AnimControl and registers it on the module under its
	 * rect_id. Returns false without moving the cursor when the current event is anything else.
	 */
	private boolean parseAnimControl(final BaseModule module) throws Exception
	{
		if ("anim_control".equals(this.parser.getName()) && this.parser.getEventType() == XmlPullParser.START_TAG)
		{
			final AnimControl ctrl = new AnimControl();
			final String rect = readStringAttribute("rect_id", true);
			while (true)
			{
				// Runs until the anim_control closing tag. Inside, a start tag with one of five
				// section names opens an inner loop that feeds each event to the matching reader
				// until that section's closing tag; other events are skipped.
				this.parser.next();
				if ("anim_control".equals(this.parser.getName()))
				{
					break;
				}
				if ("down_anim".equals(this.parser.getName()) && this.parser.getEventType() == XmlPullParser.START_TAG)
				{
					while (true)
					{
						this.parser.next();
						if ("down_anim".equals(this.parser.getName()))
						{
							break;
						}
						final ParticleEmitter anim = readTimeAnimation();
						if (anim != null)
						{
							ctrl.addDownAnimation(anim);
						}
					}
				}
				else if ("up_anim".equals(this.parser.getName()) && this.parser.getEventType() == XmlPullParser.START_TAG)
				{
					while (true)
					{
						this.parser.next();
						if ("up_anim".equals(this.parser.getName()))
						{
							break;
						}
						final ParticleEmitter anim = readTimeAnimation();
						if (anim != null)
						{
							ctrl.addUpAnimation(anim);
						}
					}
				}
				else if ("always_run_anim".equals(this.parser.getName()) && this.parser.getEventType() == XmlPullParser.START_TAG)
				{
					while (true)
					{
						this.parser.next();
						if ("always_run_anim".equals(this.parser.getName()))
						{
							break;
						}
						final ParticleEmitter anim = readTimeAnimation();
						if (anim != null)
						{
							ctrl.addAlwaysRunAnimation(anim);
						}
					}
				}
				else if ("move_anim".equals(this.parser.getName()) && this.parser.getEventType() == XmlPullParser.START_TAG)
				{
					// move_anim is the one section built from gesture_anim elements rather than
					// time_anim.
					while (true)
					{
						this.parser.next();
						if ("move_anim".equals(this.parser.getName()))
						{
							break;
						}
						final GestureAnimation anim = readGestureAnimation();
						if (anim != null)
						{
							ctrl.addMoveAnimation(anim);
						}
					}
				}
				else if ("in_anim".equals(this.parser.getName()) && this.parser.getEventType() == XmlPullParser.START_TAG)
				{
					while (true)
					{
						this.parser.next();
						if ("in_anim".equals(this.parser.getName()))
						{
							break;
						}
						final ParticleEmitter anim = readTimeAnimation();
						if (anim != null)
						{
							ctrl.addInAnimation(anim);
						}
					}
				}
			}
			// Registered only after the whole block is read, so a failure inside it registers
			// nothing.
			module.registerController(rect, ctrl);
			return true;
		}
		else
		{
			return false;
		}
	}

	private GestureAnimation readGestureAnimation() throws Exception
	{
		// Follows the same pattern as readTimeAnimation: only a gesture_anim start tag is read,
		// and anything else gives null.
		if ("gesture_anim".equals(this.parser.getName()) && this.parser.getEventType() == XmlPullParser.START_TAG)
		{
			final GestureAnimation anim = new GestureAnimation(
					readIntAttribute("according", true), 
					readIntAttribute("change_target", true),
					readIntAttribute("method", true), 
					readFloatAttribute("multiple"));
			try
			{
				// max and min are optional; if absent, their existing values take part in the
				// checks below.
				anim.setMax(readIntAttribute("max", false));
			}
			catch (final Exception e)
			{
			}
			try
			{
				anim.setMin(readIntAttribute("min", false));
			}
			catch (final Exception e)
			{
			}
			if (AppConfig.sourceType != 0)
			{
				if (anim.getChangeTarget() < 0 || anim.getChangeTarget() > 7)
				{
					DebugLog.error(this, "change_target=\"" + anim.getChangeTarget() + "\"--change_target的值应该在0-7之间");
					throw new Exception();
				}
				if (anim.getAccording() != 0 && anim.getAccording() != 1)
				{
					DebugLog.error(this, "according=\"" + anim.getAccording() + "\"--according的值应该为0或1");
					throw new Exception();
				}
				if (anim.getMax() < anim.getMin())
				{
					DebugLog.error(this, "max=\"" + anim.getMax() + "\";min=\"" + anim.getMin() + "\"--min的值应该小于max的值");
					throw new Exception();
				}
				if (anim.getChangeTarget() == 4)
				{
					if (anim.getMax() > 255 || anim.getMax() < 0)
					{
						DebugLog.error(this, "max=\"" + anim.getMax() + "\"--change_target为4时，max的值应该在0-255之间");
						throw new Exception();
					}
				}
				if (anim.getChangeTarget() == 4)
				{
					if (anim.getMin() > 255 || anim.getMin() < 0)
					{
						DebugLog.error(this, "min=\"" + anim.getMin() + "\"--change_target为4时，min的值应该在0-255之间");
						throw new Exception();
					}
				}
			}
			this.parser.next();
			return anim;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Parses a whole layout document into layout and closes ins when done. A failure in one
	 * element is caught per event, so later elements still load. A failure while recovering, such
	 * as malformed XML, ends the parse.
	 */
	public final void parseLayout(final InputStream ins, final ScreenSaverLayout layout, final Context ctx)
	{
		try
		{
			this.parser.setInput(ins, "utf-8");
			int type = this.parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT)
			{
				try
				{
					// A module that loads fully leaves the cursor on its closing tag, so its
					// anim_control children never reach this loop.
					if (type == XmlPullParser.START_TAG)
					{
						parseModule(layout, ctx);
					}
					type = this.parser.next();
				}
				catch (final Exception e)
				{
					// Skips one event past the failure point and resumes. If the element failed
					// before its children were read, their tags reach parseModule, but the anim
					// tag names read in this file match no module name, so they return false.
					type = this.parser.next();
					e.printStackTrace();
				}
			}
		}
		catch (final Exception e2)
		{
			e2.printStackTrace();
		}
		finally
		{
			try
			{
				ins.close();
			}
			catch (final Exception e)
			{
			}
		}
	}
}
