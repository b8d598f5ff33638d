/*
 * Callbacks for the parameter UI that list, connect and disconnect parameters and other objects
 * through three relationship names: ParameterUsage, ParameterAggregation and ParameterComposition.
 * Each method unpacks its packed argument map with JPO.unpackArgs, reads keys such as objectId,
 * and hands the work to a new PlmParameterServices instance, so no state is shared between calls.
 * The list methods return MapList rows, and the exclude methods reduce those rows to id lists. The
 * two connect methods create ParameterUsage links and then set a sequence order on each new link,
 * returning null on success or the exception message on failure. getRelationshipType builds a
 * column of relationship type names, one per table row.
 */
import com.lanvebex.parameter_modeler.PlmParameterPrivateServices;
import com.lanvebex.parameter_modeler.PlmParameterServices;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.DomainRelationship;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.framework.ui.ProgramCallable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.util.StringList;

public class emxParameterConnect_mxJPO {
	
	/**
	 * Does nothing; the instance holds no fields, so every method depends only on its own
	 * arguments.
	 */
	public emxParameterConnect_mxJPO(Context context, String[] args)
			throws Exception {
	}
	
	@ProgramCallable
	public MapList getAssociatedObjects(Context context, String[] args)
	throws Exception {
		
		try {
			
			// The caller must put the id of the object whose connections are listed under the key
			// objectId.
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			String objectId = (String)programMap.get("objectId");
		
			StringList relNames = new StringList();
			relNames.add("ParameterUsage");
			relNames.add("ParameterAggregation");
			relNames.add("ParameterComposition");

			PlmParameterServices services = new PlmParameterServices();
			// The type slot gets "*", where getAssociatedParametersWithOption passes a concrete
			// type name, and all three relationship names are passed together in one call.
			return services.getConnectedObjects(context,objectId,"*",relNames);			
		}
		catch (Exception e) {
			// Logs and rethrows, so the caller still sees the failure rather than an empty list.
			System.out.println("getAssociatedObjects - exception "+e.getMessage());			
			throw e;
		}
	}
	
	/**
	 * Return list of user Parameters connected to the specified object id
	 */
	@ProgramCallable
	public MapList getUserAssociatedParameters(Context context, String[] args) throws Exception {
		return getAssociatedParametersWithOption(context, args, true); 
	}
	
	/**
	 * Return list of Parameters connected to the specified object id
	 */
	@ProgramCallable
	public MapList getAssociatedParameters(Context context, String[] args) throws Exception {
		return getAssociatedParametersWithOption(context, args, false); 
	}
	
	/**
	 * Runs two queries and joins them: PlmParameter objects through ParameterUsage or
	 * ParameterAggregation, then ComposedParameter objects through ParameterComposition. The
	 * PlmParameter rows come first. userParameters is forwarded unchanged to both queries.
	 */
	private MapList getAssociatedParametersWithOption(Context context, String[] args, boolean userParameters)
	throws Exception {
		
		try {
			
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			String objectId = (String)programMap.get("objectId");
		
			StringList relNames = new StringList();
			relNames.add("ParameterUsage");
			relNames.add("ParameterAggregation");

			PlmParameterServices services = new PlmParameterServices();
			MapList all = services.getConnectedObjects(context,objectId,"PlmParameter",relNames,userParameters);
			
			// The list is reused for the second query, so it must be cleared first. Without the
			// clear, the ComposedParameter query would also search ParameterUsage and
			// ParameterAggregation.
			relNames.clear(); 
			relNames.add("ParameterComposition");
			all.addAll(services.getConnectedObjects(context,objectId,"ComposedParameter",relNames,userParameters));
			
			return all;
			
		}
		catch (Exception e) {
			System.out.println("getAssociatedParameters - exception "+e.getMessage());			
			throw e;
		}
	}
	
	@ProgramCallable
	public MapList getParameters(Context context, String[] args)
	throws Exception {
		// Same result as getAssociatedParameters, which means userParameters is false.
		return getAssociatedParameters(context, args); 
	}
	
	@ProgramCallable
	public StringList excludeConnectedParameters(Context context, String[] args)
	throws Exception {
		
		try {
			
			// Each row's "id" value is copied in row order, one entry per row, and duplicates are
			// kept.
			MapList associatedParameters = getAssociatedParameters(context, args);
			
			StringList idList = new StringList();
			Iterator iterator = associatedParameters.listIterator();
			while(iterator.hasNext()){
				Map elementMap = (Map) iterator.next();
				String id = (String)elementMap.get("id");
				idList.add(id);
			}
			
			return idList;			
		}
		catch (Exception e) {
			System.out.println("excludeConnectedParameters - exception "+e.getMessage());			
			throw e;
		}
	}
	
	@ProgramCallable
	public StringList excludeConnectedObjects(Context context, String[] args)
	throws Exception {
		
		try {
			
			// Same reduction as excludeConnectedParameters, but it runs over all three
			// relationship names and any type.
			MapList associatedObjects = getAssociatedObjects(context, args);
			
			StringList idList = new StringList();
			Iterator iterator = associatedObjects.listIterator();
			while(iterator.hasNext()){
				Map elementMap = (Map) iterator.next();
				String id = (String)elementMap.get("id");
				idList.add(id);
			}
			
			return idList;			
		}
		catch (Exception e) {
			System.out.println("excludeConnectedParameters - exception "+e.getMessage());			
			throw e;
		}
	}
	
	
	/**
	 * Links the object under objectId to each id in parametersId with ParameterUsage. On success
	 * it returns null; on failure it returns the exception message instead of throwing.
	 */
	public String associateParameters(Context context, String[] args)
	throws Exception {
		
		try {
			
			String language =context.getSession().getLanguage();
			EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(language), "emxParameter.Associate.AlreadyAssociatedParameters");
			
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			String objectId = (String)programMap.get("objectId");
			String type = "ParameterUsage";
			DomainObject object = DomainObject.newInstance(context,objectId);							
			String[] parametersId = (String[])programMap.get("parametersId");
			RelationshipType relationShipType= new RelationshipType(type);
			PlmParameterServices services = new PlmParameterServices();
			
			// If parametersId is empty, nothing is connected and the method returns null.
			for (int i = 0; i < parametersId.length; i++) {
				
				// The direction flag is false here and true in connectToObjects, where the roles
				// of the two ends are swapped.
				DomainRelationship domainRelationShip = object.addRelatedObject(context,relationShipType,false,parametersId[i]);
				
				if(null != domainRelationShip)
				{				
				    // The sequence order is set only when a link was actually returned, and it is
				    // keyed on the non-parameter object.
				    services.setSequenceOrder(context, object, domainRelationShip,type);
				}
			}//end for			
			return null;
			
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("associateParameters - exception "+e.getMessage());			
			return e.getMessage();
		}
	}
	
	/**
	 * The mirror of associateParameters: one parameter, parameterId, is linked to each id in
	 * objectsId.
	 */
	public String connectToObjects(Context context, String[] args)
	throws Exception {
		
		try {
				
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			String parameterId = (String)programMap.get("parameterId");
			String type = "ParameterUsage";
			DomainObject object = DomainObject.newInstance(context,parameterId);							
			String[] objectsId = (String[])programMap.get("objectsId");
			
			PlmParameterServices services = new PlmParameterServices();
			RelationshipType relationShipType= new RelationshipType(type);
			for (int i = 0; i < objectsId.length; i++)
			{				
				DomainRelationship domainRelationShip = object.addRelatedObject(context,relationShipType,true,objectsId[i]);
				if(null != domainRelationShip)
				{
					// A separate handle on the target object is needed, because setSequenceOrder
					// takes the non-parameter end, which here is the related object rather than
					// the one holding the link.
					DomainObject domObject = DomainObject.newInstance(context, objectsId[i]);
					if(domObject!= null)
					{
					    services.setSequenceOrder(context, domObject, domainRelationShip,type);
					}
				}
			}//end for
			return null;			
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("connectToObjects - exception "+e.getMessage());			
			return e.getMessage();
		}
	
	}
	
	/**
	 * The ids under connectionsId and the object under objectId go straight to disconnectObjects,
	 * and its return string is passed back unchanged.
	 */
	public String removeConnections(Context context, String[] args)
	throws Exception {
		try {
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			String[] relationshipsId = (String[]) programMap.get("connectionsId");
			String objectId = (String) programMap.get("objectId");
			PlmParameterServices services = new PlmParameterServices();
			return services.disconnectObjects(context,objectId,relationshipsId);
			
		} 
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("removeConnections - exception "+e.getMessage());			
			return e.getMessage();
		}
	}
	
	/**
	 * Builds a table column. For each row it reads the link id under "id[connection]", opens the
	 * relationship to read its type name, closes it again, and strips
	 * PlmParameterPrivateServices.PARAMETER_STRING from that name.
	 */
	public StringList getRelationshipType(Context context, String[] argsOfGetRelationshipType)
	throws Exception {
		
		try {
			
			HashMap programMap = (HashMap) JPO.unpackArgs(argsOfGetRelationshipType);
			MapList objectList = (MapList) programMap.get("objectList");
			int size = 0;
			HashMap singleObject = null;
			String relationID = "";
			StringList lstRelType = new StringList();
			String relType = "";
			if (objectList != null) {

				size = objectList.size();

				for (int i = 0; i < size; i++) {
					singleObject = (HashMap) objectList.get(i);
					relType = "";
					if(null!=singleObject){
						relationID = (String) singleObject.get("id[connection]");
						if(!relationID.isEmpty()){
							Relationship relationship = new Relationship(relationID);
							if(null != relationship ){
								relationship.open(context);
								relType = relationship.getTypeName();
								relationship.close(context);
							}
						}
					}
					// Runs even when the row was null or its connection id empty, so such a row
					// gets "". This keeps one output entry per input row, so the column stays
					// aligned with objectList.
					relType = relType.replaceAll(PlmParameterPrivateServices.PARAMETER_STRING, "");
					lstRelType.add(relType);
				}
			}
			return lstRelType;
			
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("getRelationshipType - exception "+e.getMessage());			
			// On any failure the whole column is null, not a partial list.
			return null;
		}
	}
	
	
}
