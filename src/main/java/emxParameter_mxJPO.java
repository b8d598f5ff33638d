/*
 * Table and command callbacks for parameter objects. They list parameters with an MQL temp query,
 * list revisions, fill the state and aggregator columns, delete or revise parameters depending on
 * aggregation, and expose unit and boolean helpers. The four list entry points all go through
 * PARPARAMETERListWithOption, which differ only in type name and owner filter and turns the query
 * output into rows holding an "id". The column methods pull ids out of the objectList rows and
 * return one value per id. The unit helpers read their inputs by position from the raw args array
 * rather than from a packed map.
 */
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweUnit;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.parameter_interfaces.ParameterInterfacesServices;
import com.lanvebex.parameter_modeler.PlmParameter;
import com.lanvebex.parameter_modeler.PlmParameterModelJPOServices;
import com.lanvebex.parameter_modeler.PlmParameterPrivateServices;
import com.lanvebex.parameter_modeler.PlmParameterServices;
import com.lanvebex.parameter_ui.PlmParameterJPOServices;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.framework.ui.ProgramCallable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.MQLCommand;
import matrix.util.StringList;

public class emxParameter_mxJPO {

	public emxParameter_mxJPO(Context context, String[] args) throws Exception {
	}
		
	@ProgramCallable
	public static MapList PARMyPARAMETERList (Context context, String args[]) throws Exception {		
		// The "my" list merges two queries for the current user: PlmParameter rows first, then
		// ComposedParameter rows. PARAllPARAMETERList queries PlmParameter only.
		MapList objectList = PARPARAMETERListWithOption(context, args, "PlmParameter", true);
		
		//Add objects of type "ComposedParameter"
		objectList.addAll(PARPARAMETERListWithOption(context, args, "ComposedParameter", true));
		
		return objectList;
	}
	
	@ProgramCallable
	public static MapList PARAllPARAMETERList (Context context, String args[]) throws Exception {		
		return PARPARAMETERListWithOption(context, args, "PlmParameter", false);
	}
	
	@ProgramCallable
	public static MapList PARMyPORTPARAMETERList (Context context, String args[]) throws Exception {
		return PARPARAMETERListWithOption(context, args, "ParameterPort", true);
	}
	
	@ProgramCallable
	public static MapList PARAllPORTPARAMETERList (Context context, String args[]) throws Exception {
		return PARPARAMETERListWithOption(context, args, "ParameterPort", false);
	}
	
	/**
	 * type is the business type to query. When myParam is true, results are limited to objects
	 * owned by the context user.
	 */
	private static MapList PARPARAMETERListWithOption (Context context, String args[], String type, boolean myParam) throws Exception { 
	
		MapList objectList = new MapList();
		String busIds = "";
		try {
			String user = context.getUser();
			
			MQLCommand mqlCommand = new MQLCommand();
			// The placeholders take, in order, the values in the array at the executeCommand call:
			// type, name "*", revision "*", the where clause, select "id", dump separator "|", and
			// the user. $7 appears only when myParam adds the owner clause.
			String query ="temp query bus $1 $2 $3 where $4 select $5 dump $6";
			// Objects whose interface list matches any of the four comma-separated names are left
			// out.
			String where = "(!(interface smatchlist 'SubjectivityParameter,HEXFormattedStringParameter,CMYKFormattedStringParameter,RGBFormattedStringParameter' ','))";
			if (myParam) {
				where += " && (owner==$7)";
			}
			mqlCommand.executeCommand(context, query, new String[] { type, "*",
			"*", where, "id", "|", user });
			busIds = mqlCommand.getResult();
			// Both "|" and newline split the output, so every field of every line becomes a token,
			// including type, name and revision. Only tokens that isAnObjectId accepts become
			// rows.
			StringTokenizer st = new StringTokenizer(busIds, "|\n");
			String id = "";
			while (st.hasMoreTokens()) {
				id = st.nextToken().trim();
				//test if id is  there
				if(PlmParameterPrivateServices.isAnObjectId(id)){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", id);
					//Port parameters are listed read-only
					if(type.equals("ParameterPort"))
					map.put("RowEditable", "readonly");
					objectList.add(map);	
				}
			}
		} catch (Exception e) {
			// The log text names PARMyPARAMETERList whichever entry point called it. The exception
			// is rethrown.
			System.out.println("emxParameterCreation.PARMyPARAMETERList Error = " + e.getMessage());
			throw e;
		}
		return objectList;
	}

	/**
	 * Returns null after a major revision, or the exception message instead of throwing.
	 */
	public String createMajorRevision(Context context, String args[]) {
		try {
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			final String objectId = (String) programMap.get("objectId");
			 PlmParameter param = new PlmParameter(context, objectId);			
			 param.majorRevise(context);
		} catch (Exception e) {
			return e.getMessage();
		}
		return null;
	}
	
	@ProgramCallable
	public MapList getRevisions(Context context, String[] args) throws Exception {
		
		MapList parameterRevisions = new MapList();
		
		HashMap programMap = (HashMap) JPO.unpackArgs(args);
		String objectId = (String) programMap.get("objectId");
		PlmParameter parameter = new PlmParameter(context,objectId);			
		// Produces one row per major revision id, in the order the list returns them.
		StringList revisionList = parameter.getMajorRevisionsIds(context);
		ListIterator iterator = revisionList.listIterator();
		while(iterator.hasNext()) {
			String elementId = (String)iterator.next();
			Map elementMap = new HashMap();
			elementMap.put("id",elementId);
			parameterRevisions.add(elementMap);
		}
		return parameterRevisions;
	}

	/**
	 * Fills a column with one current state per row of objectList. An absent objectList gives an
	 * empty column.
	 */
	public StringList getCurrentState(Context context, String[] argsOfGetCurrentState)
	throws Exception {
		
		try {
			
			HashMap programMap = (HashMap) JPO.unpackArgs(argsOfGetCurrentState);
			MapList objectList = (MapList) programMap.get("objectList");
			
			int size = 0;
			String[] selectedObjectId = null;
			HashMap singleObject = null;
			StringList lstCurrentState = new StringList();
			String currentState = "";

			if (objectList != null) {
				
				size = objectList.size();
				selectedObjectId = new String[size];
				
				// isAssignableFrom tests whether HashMap can be assigned to the row's class. Rows
				// of any other class leave their slot in selectedObjectId null.
				for (int i = 0; i < size; i++) {
					
					// unpack object list
					if (objectList.get(i).getClass().isAssignableFrom(
							HashMap.class)) {
						singleObject = (HashMap) objectList.get(i);
						selectedObjectId[i] = (String) singleObject
								.get("id");
					}
					else if (objectList.get(i).getClass().isAssignableFrom(
					Hashtable.class)){
						Hashtable ht = (Hashtable)objectList.get(i);
						selectedObjectId[i] = (String)ht.get("id");
					}
				}
				// A second pass over the same size, so each state lines up with its row index.
				for (int i = 0; i < objectList.size(); i++) {
					currentState = PlmParameterModelJPOServices.getCurrentState(context,new BusinessObject(selectedObjectId[i]));
					lstCurrentState.addElement(currentState);
				}
			}
			return lstCurrentState;
			
		} catch (Exception e) {
			System.out.println("Error = " + e.getMessage());
			throw e;
		}
	}
	
	/**
	 * Return a column StringList containing the aggregator name and revision
	 * @param context
	 * @param argsOfGetAggregator
	 * @return
	 * @throws Exception
	 */
	public StringList getAggregator(Context context, String[] argsOfGetAggregator)
	throws Exception {
		
		try {
			
			HashMap programMap = (HashMap) JPO.unpackArgs(argsOfGetAggregator);
			MapList objectList = (MapList) programMap.get("objectList");
			
			int size = 0;
			List<String> selectedObjectId = null;
			HashMap singleObject = null;
			StringList lstAggregator = new StringList();
			String aggregator = "";

			if (objectList != null) {
				
				size = objectList.size();
				selectedObjectId = new ArrayList<String>(size);
				
				for (int i = 0; i < size; i++) {
					
					// unpack object list
					Object element = objectList.get(i);
					// Same class test as getCurrentState, but here rows of any other class add no
					// id at all, so the id list can be shorter than objectList.
					if (element.getClass().isAssignableFrom(
							HashMap.class)) {
						singleObject = (HashMap) element;
						selectedObjectId.add((String) singleObject
								.get("id"));
					}
					else if (element.getClass().isAssignableFrom(
					Hashtable.class)){
						Hashtable ht = (Hashtable)element;
						selectedObjectId.add((String)ht.get("id"));
					}
				}
				
				//Select aggregator's name and revision
				String AGGREGATOR_NAME_SELECT = "to[ParameterAggregation].from.name";
				String AGGREGATOR_REVISION_SELECT  = "to[ParameterAggregation].from.revision";
				StringList sList = new StringList();
				sList.add(AGGREGATOR_NAME_SELECT);
				sList.add(AGGREGATOR_REVISION_SELECT);
						
				for (Iterator iterator = BusinessObject.getSelectBusinessObjectData(context, selectedObjectId.toArray(new String[0]),sList,false).iterator(); iterator.hasNext();) {
					BusinessObjectWithSelect business = (BusinessObjectWithSelect) iterator.next();
					String aggregatorName = business.getSelectData(AGGREGATOR_NAME_SELECT);
					String aggregatorRevision = business.getSelectData(AGGREGATOR_REVISION_SELECT);
					aggregator = "";
					// Name and revision are joined with one space: name "Agg1" with revision "B"
					// gives "Agg1 B". If either is missing, the cell is "".
					if (null != aggregatorName && null != aggregatorRevision)
					aggregator = aggregatorName +" "+ aggregatorRevision;
					lstAggregator.add(aggregator);
				}
			}
			return lstAggregator;
			
		} catch (Exception e) {
			System.out.println("Error = " + e.getMessage());
			throw e;
		}
	}

	/**
	 * Works in two passes so that nothing is deleted unless no parameter has an aggregator. For
	 * example, with ids [p1, p2] where only p2 is aggregated, the method returns the localized
	 * message and p1 is kept.
	 */
	public String deleteParameters(Context context, String[] argsOfDeleteParameters)
	throws Exception {
		
		try {
			
			HashMap programMap = (HashMap) JPO.unpackArgs(argsOfDeleteParameters);
			String[] paramId = (String[]) programMap.get("paramId");
			
			final int paramIdLength = paramId.length;
			
			// An empty paramId array skips both passes and returns null.
			if (paramIdLength > 0) {
				//Search for an aggregator
				List<String> parametersToDelete = new ArrayList<String>();
				PlmParameterServices services = new PlmParameterServices();
				for (int i = 0; i < paramIdLength; i++) {
					//a parameter that has an aggregator cannot be deleted
					if (null != services.getAggregatorObjectId(context,paramId[i])){
						String language =context.getSession().getLanguage();
						// Returns at the first aggregated parameter found, before the delete loop
						// runs.
						return EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(language), "emxParameter.Aggregation.Delete");
					}
					parametersToDelete.add(paramId[i]);
					}
				
				//Now delete each parameter
				for (Iterator iterator = parametersToDelete.iterator(); iterator.hasNext();) {
					String parameterId = (String) iterator.next();
					// Each parameter is looked up through ParameterInterfacesServices and deleted
					// through that interface, in the order the ids were given.
					ParameterInterfacesServices.getParameterById(context,parameterId).delete(context);
										
				}
			}
			return null;
		} catch (Exception e) {
			System.out.println("Error = " + e.getMessage());
			throw e;
		}
	}	
	

	/**
	 * Revise command is accessible only when the parameter has no aggregator
	 * @param context
	 * @param args
	 * @return
	 * @throws Exception
	 */
	@ProgramCallable
	public boolean accessReviseCommand(Context context, String[] args) throws Exception {
		
		try {
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			String objectId = (String)programMap.get("objectId");
		
			PlmParameterServices services = new PlmParameterServices();
			// The Revise command is shown only when no aggregator id is found for the object.
			String aggregatorId = services.getAggregatorObjectId(context, objectId);
			if (aggregatorId == null) {
				return true;
			} else {
				return false;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("accessReviseCommand - exception " + e.getMessage());
			throw e;
		}
	}
	
	/**
	 * Return a list of convertible Units
	 * @param context
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public List<IKweUnit> getRelatedUnits(Context context, String [] args) throws Exception {
		IKweDictionary kweDictionary = KweInterfacesServices.getKweDictionary();
		// args[0] is a type name, which is resolved in the knowledge dictionary before its related
		// units are fetched.
		return ParameterInterfacesServices.getRelatedUnits(context, kweDictionary.findType(context, args[0]));
	}
	
	/**
	 * Return the preferred unit for the type specified in args[0]
	 * @param context
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public IKweUnit getPreferredUnit(Context context, String [] args) throws Exception {	
		// args[0] is forwarded unchanged as the type to look up.
		return PlmParameterPrivateServices.getPreferredUnit(context, args[0]);
	}
		
	/**
	 * Return a list of two strings, "TRUE" and "FALSE", respecting localized values
	 * @param context
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public StringList getBooleanNLSValues(Context context, String [] args) throws Exception {
		StringList boolList = new StringList();
		// The order is fixed: the localized TRUE at index 0, the localized FALSE at index 1.
		boolList.add(PlmParameterJPOServices.getBooleanNLS(context, "TRUE"));
		boolList.add(PlmParameterJPOServices.getBooleanNLS(context, "FALSE"));
		return boolList;		
	}
	
	/**
	 * This function converts a list of values from one system unit to another one
	 * @param context
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public List<Double> getConvertedValues(Context context, String [] args) throws Exception {
		// Expects args laid out as [input unit symbol, output unit symbol, value, value, ...]. For
		// example, {"mm", "m", "3.5"} gives a one-item list holding 3.5 before conversion.
		String unitInSymbol = args[0];
		String unitOutSymbol = args[1];
		List<Double> originalDoubleValues = new ArrayList<Double>();
		for (int index = 2 ; index < args.length; index++) {
			// A value that does not parse throws NumberFormatException before any unit lookup
			// happens.
			originalDoubleValues.add(Double.parseDouble(args[index]));
		}
	
		
		IKweDictionary kweDictionary = KweInterfacesServices.getKweDictionary();
		IKweUnit unitIn = kweDictionary.findUnitBySymbol(context, unitInSymbol);
		IKweUnit unitOut = kweDictionary.findUnitBySymbol(context, unitOutSymbol);
		// Conversion goes through MKS: first from the input unit to MKS, then from MKS to the
		// output unit. The same list object goes through both calls and is returned, so the result
		// is whatever those calls leave in it.
		PlmParameterPrivateServices.convertToMKS(context, unitIn, originalDoubleValues);
		PlmParameterPrivateServices.convertToUnit(context, unitOut, originalDoubleValues);
		return originalDoubleValues;
	}
	
	/**
	 * Test if needed Parameter Feature Set is installed
	 * @param context
	 * @param args
	 * @return
	 * @throws Exception
	 */
	@ProgramCallable
	public boolean isParameterAvailable(Context context, String[] args) throws Exception {
		
		try {
			// Logs and rethrows any failure rather than treating it as false.
			return PlmParameterPrivateServices.isPLMNewParameterAvailable(context);
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("isParameterAvailable - exception " + e.getMessage());
			throw e;
		}
	}
		
}
