/*
 * Reads hit-area definitions from an XML stream into HotspotGroup objects and adds each one to the
 * layout when its rect element closes. Attributes are read by position, not by name, so their
 * order in the file matters.
 */
package com.fentalix.screensaver.saver.xml;

import android.util.Xml;

import com.fentalix.screensaver.DebugLog;
import com.fentalix.screensaver.saver.ScreenSaverLayout;
import com.fentalix.screensaver.saver.hotspot.HitRect;
import com.fentalix.screensaver.saver.hotspot.Hotspot;
import com.fentalix.screensaver.saver.hotspot.HotspotGroup;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public final class RectXmlParser
{

	public static void parseRects(final InputStream ins, final ScreenSaverLayout layout)
	{
		final XmlPullParser parser = Xml.newPullParser();
		try
		{
			parser.setInput(ins, "utf-8");
			int type = parser.getEventType();
			HotspotGroup grp = null;
			while (type != XmlPullParser.END_DOCUMENT)
			{
				switch (type)
				{
				case XmlPullParser.START_TAG:
					if ("rect".equals(parser.getName()))
					{
						grp = new HotspotGroup();
						// The group's name is the rect tag's first attribute.
						grp.setName(parser.getAttributeValue(0));
					}
					// Only tags inside a rect element are used; a down_rect or up_rect outside one
					// is ignored.
					if (grp != null)
					{
						if ("down_rect".equals(parser.getName()))
						{
							// Attributes 0 to 3 of down_rect, parsed as integers, form the group's
							// bounds.
							grp.setBounds(new HitRect(
									Integer.parseInt(parser
											.getAttributeValue(0)), 
									Integer.parseInt(parser
											.getAttributeValue(1)), 
									Integer.parseInt(parser
											.getAttributeValue(2)), 
									Integer.parseInt(parser
											.getAttributeValue(3))));
						}
						if ("up_rect".equals(parser.getName()))
						{
							// up_rect skips its first attribute and passes attributes 1 to 5 to
							// the Hotspot.
							grp.addHotspot(new Hotspot(Integer.parseInt(parser
									.getAttributeValue(1)), Integer
									.parseInt(parser.getAttributeValue(2)),
									Integer.parseInt(parser
											.getAttributeValue(3)), Integer
											.parseInt(parser
													.getAttributeValue(4)),
									Integer.parseInt(parser
											.getAttributeValue(5))));
						}
					}
					break;

				case XmlPullParser.END_TAG:
					if ("rect".equals(parser.getName()))
					{
						layout.addHitTarget(grp);
						grp = null;
					}
					break;
				}
				type = parser.next();
			}
		}
		catch (final Exception e)
		{
			// Unlike ModuleXmlParser, any error, such as a non-integer or a missing attribute
			// index, ends the whole parse. Groups already closed stay in the layout, and the open
			// one is dropped.
			DebugLog.error("", e.toString());
			e.printStackTrace();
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
