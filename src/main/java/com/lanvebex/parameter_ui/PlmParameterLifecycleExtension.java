package com.lanvebex.parameter_ui;

import com.lanvebex.lifecycle.itf.CompletionData;
import com.lanvebex.lifecycle.itf.CompletionObject;
import com.lanvebex.lifecycle.itf.ENOLifecycleExtensionAdapter;

import jakarta.json.Json;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Class leveraging LifecycleExtension service
 */
public class PlmParameterLifecycleExtension extends ENOLifecycleExtensionAdapter {

	private static final String _TYPE_PLMPARAMETER = "PlmParameter";
	private static final String _TYPE_COMPUTEDPARAMETER = "ComputedParameter";

	/* Select expressions */
	private static final String _PID = "physicalid";
	private static final String _TYPE = "type";
	private static final String _TO_PARAMAGGR = "to[ParameterAggregation]";

	/**
	 * The same text is used for each rejected entry and for the overall failure result.
	 */
	private static final String _EXCLUSION_MESSAGE = "Aggregated Parameters do not support this operation";

	/* JSON utils */
	private static final String _JSON_RESULT = "result";
	private static final String _JSON_MESSAGE = "message";
	private static final String _JSON_SUCCESS = "success";
	private static final String _JSON_FAILURE = "failure";

	@Override
	public String Preprocess(Context ctx, String command, boolean isRoot, CompletionObject cobj) {
		// A null or empty command or a null completion object is rejected before any lookup.
		if(null != command && !command.isEmpty() && null != cobj) {
			// Except for Delete and Change Control, if a parameter is aggregated the command is aborted
			if(!command.equalsIgnoreCase("Delete") 
				 && !command.equalsIgnoreCase("Change Control")) {
				// Get CompletionTable to be updated with missing data: type/validity
				Hashtable<String, CompletionData> completionTable = cobj.getCompletionTable();
				// With a null table an empty one is used, so no ids are queried and the result is
				// success.
				if(null == completionTable) completionTable= new Hashtable<String, CompletionData>();

				// Flag is used to mark the table as aggregation found 
				boolean flag = false;
				try {
					// Prepare query to be executed to retrieve type information
					// and know whether the parameter is aggregated or not
					// PLMParameter is obtained from CompletionData directly: 
					// it will limit the size of the returned elements for the Query.

					StringList selects = StringList.create(_PID, _TYPE, _TO_PARAMAGGR);			
					StringList ids = new StringList();

					// Init: We load all the PlmParameter from the CompletionTable
					// Other non PlmParameter elements are not considered
					for(Map.Entry<String, CompletionData> entry : completionTable.entrySet()) {
						String plmElt = entry.getKey();

						CompletionData current = completionTable.get(plmElt);
						String currentType = current.getObjectType();
						// We ensure we are about PLmParameter only
						if (null != currentType && !currentType.trim().isEmpty() && !currentType.equals(_TYPE_PLMPARAMETER)) {
							continue;
						}
						ids.add(plmElt);
					}

					// Query is executed directly on the ids
					QueryParams queryParams = QueryParams.getParams();
					queryParams = queryParams.setIds(ids).setSelectStatements(selects);

					try(QueryIterator iterator = queryParams.exec(ctx)) {
						while(iterator.hasNext()) 
						{
							BusinessObjectWithSelect bws = iterator.next();

							String plmElt = bws.getSelectData(_PID);
							String plmType = bws.getSelectData(_TYPE);

							// The physicalid returned by the query is used as the map key, which
							// assumes the table is keyed by physical ids.
							if(null != plmElt && !plmElt.isEmpty()) {
								// If plmElt is not null, we should be in a PlmParameter context
								// No need to check the result of an array since the Id is unique and is the map Key
								CompletionData current = completionTable.get(plmElt);

								// We add the type of the PlmParameter
								current.setObjectType(plmType);

								// We check if the parameter is aggregated
								boolean isAggregated = Boolean.valueOf(bws.getSelectData(_TO_PARAMAGGR));								
								if(null != current && isAggregated)
								{
									// If element is aggregated and not added directly to the Completion
									String origin = current.getObjectOrigin(); 
									List source = current.getObjectSource();

									// Only aggregated parameters that did not come from the
									// completion itself and have no source are rejected;
									// parameters pulled in by completion or with a source stay
									// valid.
									if((null == origin || origin.trim().isEmpty() || !origin.equals("Completion"))
											&& (null == source || source.isEmpty())) {
										// the validity is updated to false with a specific message
										flag = true;
										// The entry is marked invalid, and the flag makes the
										// whole command fail after every entry has been checked.
										current.setValidForCommand(false);
										current.setValidForCommandMessage(_EXCLUSION_MESSAGE);
									}
								}
							}
						}
						iterator.close();
					}
					catch(MatrixException e) {
						// Query errors return failure at once; entries already marked invalid keep
						// that state in the caller's table.
						return _failure("Preprocess method: unexpected error during the query");
					}
				}
				catch(Exception e) {
					// Any other error, such as a cast failure while reading the table, also ends
					// in a generic failure.
					return _failure("Preprocess method: unexpected error during the completion");
				}
				// And we return an error message is a parameter is aggregated
				// If parameter is aggregated the command is rejected
				return flag ? _failure(_EXCLUSION_MESSAGE) 
						: _success();
			}
			else 
			{
				// Delete and Change Control always succeed, even for aggregated parameters.
				return _success();
			}
		}
		else {
			return _failure("Preprocess method: Wrong inputs");
		}
	}

	// Nothing happens in Beforeprocess
	@Override
	public String Beforeprocess(Context ctx, String command, boolean isRoot, CompletionObject cobj) {
		return _success();
	}

	// Nothing happens in Postprocess
	@Override
	public String Postprocess(Context ctx, String command, boolean isRoot, CompletionObject cobj) {  
		return _success();
	}

	/**
	 * We allow any type except ComputedParameter
	 */
	@Override
	public boolean isValidType(Context ctx, String type) {
		// empty type is managed like not valid: exit the current element
		return null != type && !type.equals(_TYPE_COMPUTEDPARAMETER);
	}

	/**
	 * JSON helper: Success Output value
	 * @return built JSON
	 */
	private String _success() {
		// Produces {"result":"success"}.
		return Json.createObjectBuilder().add(_JSON_RESULT, _JSON_SUCCESS).build().toString();
	}

	/**
	 * JSON helper: Failure Output value with error message
	 * @param message error message
	 * @return built JSON
	 */
	private String _failure(String message) {
		// Produces {"result":"failure","message":message}, and the caller reads the message from
		// it.
		return  Json.createObjectBuilder().add(_JSON_RESULT, 	_JSON_FAILURE)
				.add(_JSON_MESSAGE,	message)
				.build().toString();
	}
}
