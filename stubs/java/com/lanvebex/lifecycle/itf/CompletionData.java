// Stand-in for the PLM server: one entry of a lifecycle command's completion.
package com.lanvebex.lifecycle.itf;

import java.util.List;

public class CompletionData {

	private String objectType;
	private final String objectOrigin;
	private final List objectSource;
	private boolean validForCommand = true;
	private String validForCommandMessage;

	public CompletionData(String objectType, String objectOrigin, List objectSource) {
		this.objectType = objectType;
		this.objectOrigin = objectOrigin;
		this.objectSource = objectSource;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getObjectOrigin() {
		return objectOrigin;
	}

	public List getObjectSource() {
		return objectSource;
	}

	public boolean isValidForCommand() {
		return validForCommand;
	}

	public void setValidForCommand(boolean validForCommand) {
		this.validForCommand = validForCommand;
	}

	public String getValidForCommandMessage() {
		return validForCommandMessage;
	}

	public void setValidForCommandMessage(String validForCommandMessage) {
		this.validForCommandMessage = validForCommandMessage;
	}
}
