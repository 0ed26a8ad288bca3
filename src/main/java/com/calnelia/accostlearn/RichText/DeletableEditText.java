/*
 * Makes backspace from soft keyboards arrive as key events. The edit text wraps each input
 * connection it creates, and a one-character backward delete is replayed as a DEL key press and
 * release, while any other delete request goes to the wrapped connection.
 */
package com.calnelia.accostlearn.RichText;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class DeletableEditText extends EditText
{

	public DeletableEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs)
	{
		return new DeletableInputConnection(super
				.onCreateInputConnection(outAttrs),true);
	}

	private class DeletableInputConnection extends InputConnectionWrapper
	{
		public DeletableInputConnection(InputConnection target,
				boolean mutable)
		{
			super(target, mutable);
		}

		@Override
		public boolean deleteSurroundingText(int beforeLength, int afterLength)
		{
			//删除系统指定的字符数，如果删除成功返回true
			boolean isSuccess = true;
			if (beforeLength == 1 && afterLength == 0)
			{
					// 返回同时发送的 2 个 key event 是否已经成功处理
					isSuccess =sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL))
							&& sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_DEL));
			}
			else
			{
					// 其他时候直接通过父类方法完成删除操作
					isSuccess=super.deleteSurroundingText(beforeLength, afterLength);
			}
			return isSuccess;
		}
	
		@Override
		public boolean sendKeyEvent(KeyEvent event)
		{
			return super.sendKeyEvent(event);
		}
	}
}
