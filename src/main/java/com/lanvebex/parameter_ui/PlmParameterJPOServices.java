package com.lanvebex.parameter_ui;

import com.lanvebex.parameter_interfaces.ParameterInterfacesServices;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.PropertyUtil;

import java.util.List;
import java.util.Locale;

import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.util.StringList;

public class PlmParameterJPOServices
{
	static private String hex(char ch) 
	{
	    return Integer.toHexString(ch).toUpperCase();
	}
	static private String encodeForHtml(String str)
	{
		String s = String.valueOf(str);
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c); break;
			}
		}
		return out.toString();
	}
	static public String escapeJavaScript(String str)
		throws Exception
	{
		try
		{
			StringBuffer filtered = new StringBuffer();
			int sizeStr = str.length();
			for (int i=0;i<sizeStr; i++) 
			{
		        char ch = str.charAt(i);
		        if (ch > 0xfff)
		        	filtered.append("\\u" + hex(ch));
		        else if (ch > 0xff)
		        	filtered.append("\\u0" + hex(ch));
		        else if (ch > 0x7f)
		        	filtered.append("\\u00" + hex(ch));
		        else if (ch < 32) 
		        	switch (ch) 
		        	{
			          case '\b':
			            filtered.append('\\');
			            filtered.append('b');
			            break;
			          case '\n':
			            filtered.append('\\');
			            filtered.append('n');
			            break;
			          case '\t':
			            filtered.append('\\');
			            filtered.append('t');
			            break;
			          case '\f':
			            filtered.append('\\');
			            filtered.append('f');
			            break;
			          case '\r':
			            filtered.append('\\');
			            filtered.append('r');
			            break;
			          default:
			            if(ch > 0xf) 	
			            	filtered.append("\\u00" + hex(ch));
			            else
			            	filtered.append("\\u000" + hex(ch));
			            break;
			        }
		        else 
		        	switch (ch) 
		        	{
			          case '\'':
			            filtered.append('\\');
			            filtered.append('\'');
			            break;
			          case '"':
			            filtered.append('\\');
			            filtered.append('"');
			            break;
			          case '\\':
			            filtered.append('\\');
			            filtered.append('\\');
			            break;
			          default:
			            filtered.append(ch);
			            break;
			        }
		      }
			return filtered.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.out.println("escapeJavaScript - exception " + e.getMessage());
			return e.getMessage();
		}

	}
	static public String escapeHtml(String strIn) 
			throws Exception
	{
		try
		{
		  StringBuilder out = new StringBuilder();
		  char[] charArray = strIn.toCharArray();
		  for (int i = -1, l = charArray.length; ++i < l;) {
		    char c = charArray[i];
		    switch (c) {
		      case '"':{
		        out.append("&quot;");
		        break;
		      }
		      default:{
		        out.append(c);
		        break;
		      }
		    }
		  }
		  return out.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.out.println("escapeHtml - exception " + e.getMessage());
			return e.getMessage();
		}
	}
	static public String buildInput(Context context,String id,String value,String onblur,boolean disabled,boolean hidden) 
			throws Exception
	{
		StringBuffer sb = new StringBuffer();
		String onblurEntry = "";
		if(!onblur.isEmpty())
			onblurEntry = " onblur='"+escapeJavaScript(onblur)+"' onsubmit='"+escapeJavaScript(onblur)+"'";
		
		String readonlyEntry = "";
		if(disabled)
			readonlyEntry = " disabled='disabled'";
		
		String hiddenEntry = "text";
		if(hidden)
			hiddenEntry = "hidden";
		
		String onKeyPress = "";
		if(!disabled && !hidden)
			onKeyPress=" onkeypress='javascript:submitFunction(event)'";
		
		String valueEntry="";
		// The value attribute is single-quoted, so single quotes must be escaped too
		value=escapeHtml(value).replace("'", "&#39;");
		if(!value.isEmpty())
			valueEntry = "value='"+value+"'";
		String idEntry = encodeForHtml(id);
		sb.append("<INPUT type='"+hiddenEntry+"' size='20' name='"+idEntry+"' id='"+idEntry+"' "+valueEntry+readonlyEntry+onblurEntry+onKeyPress+"/>");
		return sb.toString();
	}

	public static class ValueNlsPair
	{
		public ValueNlsPair(String value,String nls)
		{
			this.value=value;
			this.nls=nls;
		}
		public String value;
		public String nls;
	}
	
	static public String buildCombo(Context context,String id,List<ValueNlsPair> valuesNls,String actualValue,String onchange,boolean disabled) 
			throws Exception
	{
		StringBuffer sb = new StringBuffer();
		String disabledEntry = "";
		if(disabled)
			disabledEntry = " disabled='disabled'";
		
		String onChangeHtml = "";
		if(!onchange.isEmpty())
			onChangeHtml=" onchange=\""+onchange+"\"";
		
		String idEntry = encodeForHtml(id);
		sb.append("<SELECT id='"+idEntry+"' name='"+idEntry+"'"+disabledEntry+onChangeHtml+">");
		for(ValueNlsPair valueNls : valuesNls)
		{
			String selectedEntry = "";
			if(actualValue.equals(valueNls.value))
			{
				selectedEntry = "selected='selected'";
			}
			sb.append("<OPTION value='"+encodeForHtml(valueNls.value)+"' "+selectedEntry+">"+encodeForHtml(valueNls.nls)+"</OPTION>");
		}
		sb.append("</SELECT>");
		return sb.toString();
	}
	
	static public StringList getObjectiveTypeRange(Context context)
			throws Exception
	{
		try
		{
			String attributeObjectivePropertyName = PropertyUtil.getSchemaProperty(context, "attribute_ObjectiveType");
			AttributeType attributeType = new AttributeType(attributeObjectivePropertyName);
			attributeType.open(context);
			StringList listRestrictValues = attributeType.getChoices();
			attributeType.close(context);
			return listRestrictValues;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}
	
	static public String getUnitNLS(Context context,String measureName)
	{
		String language = context.getSession().getLanguage();
		return EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", new Locale(language), "emxFramework.Range.Dimension."+measureName.trim());
	}
	
	static public String getDimensionNLS(Context context,String dimensionName)
			throws Exception
	{
		return ParameterInterfacesServices.getDimensionNLS(context, dimensionName);
	}
	
	static public String getBooleanNLS(Context context,String booleanName)
	{
		String language = context.getSession().getLanguage();
		booleanName = booleanName.toUpperCase();
		if(booleanName.equals("TRUE") || booleanName.equals("FALSE"))
			return EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", new Locale(language), "emxFramework.Range.BooleanAttribute."+booleanName);
		else
			return null;
	}
	
}
