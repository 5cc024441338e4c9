/*
 * Translates a fully qualified service class name into another fully qualified class name by exact
 * string matching against a fixed table, and returns any name it does not recognise unchanged.
 * Source names sit under admin.master, admin.worker or messageservice. Each target sits under an
 * admin subpackage grouped by area, such as application, binary, datasource, library, node,
 * routing, schedule, controller or sms. The class keeps no state, and the result depends only on
 * the argument.
 */
package com.renmeno.superobject.util;

/**
 * Holds only a static method and no fields, so callers use it without creating an instance.
 */
public class ServiceUtils {

	/**
	 * Returns the mapped class name for a known input and the input itself otherwise; for example
	 * "com.renmeno.superobject.admin.master.GetBinary" becomes
	 * "com.renmeno.superobject.admin.binary.responsehandler.GetBinary", while an unlisted name
	 * such as "x.y.Foo" comes back as given. A null argument makes the String switch throw
	 * NullPointerException.
	 */
	public static String convertServiceName(String originServiceName) {

		// Starting from the input means any case that does not assign leaves the original name as
		// the answer, which is why the default branch can simply break.
		String result = originServiceName;

        // Matching uses String equality, so it is exact and case-sensitive: a trailing space or
        // different capitalisation misses every case and the name passes through unchanged.
        switch (originServiceName) {

			// The source prefix matters, because the same short name under worker (for example
			// UndeployApp) is routed to a different target further down.
			case "com.renmeno.superobject.admin.master.DeployApp" :
				result = "com.renmeno.superobject.admin.application.responsehandler.DeployApplication";
				break;
			case "com.renmeno.superobject.admin.master.UpdateApp" :
				result = "com.renmeno.superobject.admin.application.responsehandler.UpdateApplication";
				break;
			case "com.renmeno.superobject.admin.master.UndeployApp" :
				result = "com.renmeno.superobject.admin.application.responsehandler.UndeployApplication";
				break;
			case "com.renmeno.superobject.admin.master.GetApplication" :
				result = "com.renmeno.superobject.admin.application.responsehandler.GetApplication";
				break;
			case "com.renmeno.superobject.admin.master.GetService" :
				result = "com.renmeno.superobject.admin.application.responsehandler.GetService";
				break;

			// Worker-side names go to the worker subpackage of the same area, and the short name
			// can change on the way, as with SaveApp becoming SaveApplication.
			case "com.renmeno.superobject.admin.worker.SaveApp" :
				result = "com.renmeno.superobject.admin.application.worker.SaveApplication";
				break;
			case "com.renmeno.superobject.admin.worker.UndeployApp" :
				result = "com.renmeno.superobject.admin.application.worker.UndeployApplication";
				break;
			case "com.renmeno.superobject.admin.worker.UpdateApp" :
				result = "com.renmeno.superobject.admin.application.worker.UpdateApplication";
				break;

			case "com.renmeno.superobject.admin.master.GetBinary" :
				result = "com.renmeno.superobject.admin.binary.responsehandler.GetBinary";
				break;
			// master.SaveApp is mapped into the binary area rather than the application area, so
			// changing this entry changes which class handles saving an application.
			case "com.renmeno.superobject.admin.master.SaveApp" :
				result = "com.renmeno.superobject.admin.binary.master.SaveBinary";
				break;
			case "com.renmeno.superobject.admin.master.DeleteBinary" :
				result = "com.renmeno.superobject.admin.binary.master.DeleteBinary";
				break;
			case "com.renmeno.superobject.admin.master.DownloadBinary" :
				result = "com.renmeno.superobject.admin.binary.master.DownloadBinary";
				break;

			case "com.renmeno.superobject.admin.worker.DeleteBinary" :
				result = "com.renmeno.superobject.admin.binary.worker.DeleteBinary";
				break;

			// These operations land in the common package whether the source was under master or
			// worker, and several are renamed, e.g. CheckStatus to GetStatus.
			case "com.renmeno.superobject.admin.worker.CheckStatus" :
				result = "com.renmeno.superobject.admin.common.GetStatus";
				break;
			case "com.renmeno.superobject.admin.worker.CheckThreadDump" :
				result = "com.renmeno.superobject.admin.common.GetThreadDump";
				break;
			case "com.renmeno.superobject.admin.master.CheckTimeout" :
				result = "com.renmeno.superobject.admin.common.SaveTimeoutResponse";
				break;
			case "com.renmeno.superobject.admin.master.Version" :
				result = "com.renmeno.superobject.admin.common.GetVersion";
				break;
			case "com.renmeno.superobject.admin.worker.InvocationHandlerService" :
				result = "com.renmeno.superobject.admin.common.RunInvocationHandler";
				break;
			case "com.renmeno.superobject.admin.master.LookupWorkerAddress" :
				result = "com.renmeno.superobject.admin.common.LookupWorkerAddress";
				break;

			case "com.renmeno.superobject.admin.master.GetDataSource" :
				result = "com.renmeno.superobject.admin.datasource.responsehandler.GetDataSource";
				break;
			case "com.renmeno.superobject.admin.master.CreateDataSource" :
				result = "com.renmeno.superobject.admin.datasource.responsehandler.CreateDataSource";
				break;
			case "com.renmeno.superobject.admin.master.UpdateDataSource" :
				result = "com.renmeno.superobject.admin.datasource.responsehandler.UpdateDataSource";
				break;
			// ChangeDataSource is the one datasource name whose master form goes to the master
			// subpackage instead of responsehandler; its worker form, two cases below, is renamed
			// to CreateDbcp.
			case "com.renmeno.superobject.admin.master.ChangeDataSource" :
				result = "com.renmeno.superobject.admin.datasource.master.ChangeDataSource";
				break;
			case "com.renmeno.superobject.admin.master.DeleteDataSource" :
				result = "com.renmeno.superobject.admin.datasource.responsehandler.DeleteDataSource";
				break;
			case "com.renmeno.superobject.admin.worker.ChangeDataSource" :
				result = "com.renmeno.superobject.admin.datasource.worker.CreateDbcp";
				break;

			case "com.renmeno.superobject.admin.master.GetLibrary" :
				result = "com.renmeno.superobject.admin.library.responsehandler.GetLibrary";
				break;
			case "com.renmeno.superobject.admin.master.SaveLib" :
				result = "com.renmeno.superobject.admin.library.master.SaveLibrary";
				break;
			case "com.renmeno.superobject.admin.master.DeployLib" :
				result = "com.renmeno.superobject.admin.library.responsehandler.DeployLibrary";
				break;

			case "com.renmeno.superobject.admin.worker.SaveLib" :
				result = "com.renmeno.superobject.admin.library.worker.SaveLibrary";
				break;

			case "com.renmeno.superobject.admin.master.ConnectAllNodes" :
				result = "com.renmeno.superobject.admin.node.master.ConnectAllNodes";
				break;
			case "com.renmeno.superobject.admin.master.DeleteGatewayFromDB" :
				result = "com.renmeno.superobject.admin.node.master.DeleteGatewayFromDB";
				break;
			case "com.renmeno.superobject.admin.master.DeleteWorkerFromDB" :
				result = "com.renmeno.superobject.admin.node.master.DeleteWorkerFromDB";
				break;
			case "com.renmeno.superobject.admin.master.RegisterGateway" :
				result = "com.renmeno.superobject.admin.node.master.RegisterGateway";
				break;
			case "com.renmeno.superobject.admin.master.RegisterWorker" :
				result = "com.renmeno.superobject.admin.node.master.RegisterWorker";
				break;
			// GetWorker is the one node entry that is renamed, becoming the responsehandler
			// GetNode.
			case "com.renmeno.superobject.admin.master.GetWorker" :
				result = "com.renmeno.superobject.admin.node.responsehandler.GetNode";
				break;

			case "com.renmeno.superobject.admin.worker.ConnectGateway" :
				result = "com.renmeno.superobject.admin.node.worker.ConnectGateway";
				break;
			case "com.renmeno.superobject.admin.worker.DeleteGateway" :
				result = "com.renmeno.superobject.admin.node.worker.DeleteGateway";
				break;
			case "com.renmeno.superobject.admin.worker.SendClientMessage" :
				result = "com.renmeno.superobject.admin.node.worker.SendClientMessage";
				break;

			case "com.renmeno.superobject.admin.master.ApplyServiceRoutingRule" :
				result = "com.renmeno.superobject.admin.routing.master.ApplyServiceRoutingRule";
				break;
			case "com.renmeno.superobject.admin.master.DeleteServiceRoutingRule" :
				result = "com.renmeno.superobject.admin.routing.master.DeleteServiceRoutingRule";
				break;
			// SendAppNID and SendWorkerIP are renamed to GetAppRoutingInfo and GetWorkerIP, so a
			// search by the old short name will not find the target class.
			case "com.renmeno.superobject.admin.master.SendAppNID" :
				result = "com.renmeno.superobject.admin.routing.master.GetAppRoutingInfo";
				break;
			case "com.renmeno.superobject.admin.master.SendWorkerIP" :
				result = "com.renmeno.superobject.admin.routing.master.GetWorkerIP";
				break;
			case "com.renmeno.superobject.admin.master.SetRoutingInfo" :
				result = "com.renmeno.superobject.admin.routing.master.SetRoutingInfo";
				break;
			case "com.renmeno.superobject.admin.master.UpdateRoutingRule" :
				result = "com.renmeno.superobject.admin.routing.master.UpdateRoutingRule";
				break;
			case "com.renmeno.superobject.admin.master.UpdateUrlInfo" :
				result = "com.renmeno.superobject.admin.routing.master.UpdateUrlInfo";
				break;
			case "com.renmeno.superobject.admin.master.GetUrlRoutingInfo" :
				result = "com.renmeno.superobject.admin.routing.responsehandler.GetUrlRoutingInfo";
				break;

			case "com.renmeno.superobject.admin.worker.DeleteRoutingInfo" :
				result = "com.renmeno.superobject.admin.routing.worker.DeleteRoutingInfo";
				break;

			// Schedule names drop the Task suffix; the worker DeleteScheduleTask becomes
			// CancelSchedule while the master one becomes DeleteSchedule.
			case "com.renmeno.superobject.admin.master.CompleteScheduleTask" :
				result = "com.renmeno.superobject.admin.schedule.master.CompleteSchedule";
				break;
			case "com.renmeno.superobject.admin.master.DeleteScheduleTask" :
				result = "com.renmeno.superobject.admin.schedule.responsehandler.DeleteSchedule";
				break;
			case "com.renmeno.superobject.admin.master.ListScheduleTask" :
				result = "com.renmeno.superobject.admin.schedule.responsehandler.GetSchedule";
				break;
			case "com.renmeno.superobject.admin.master.RunScheduleTask" :
				result = "com.renmeno.superobject.admin.schedule.responsehandler.RunSchedule";
				break;

			case "com.renmeno.superobject.admin.worker.DeleteScheduleTask" :
				result = "com.renmeno.superobject.admin.schedule.worker.CancelSchedule";
				break;
			case "com.renmeno.superobject.admin.worker.RunScheduleTask" :
				result = "com.renmeno.superobject.admin.schedule.worker.RunSchedule";
				break;
			// Controller registration has master and worker entries that differ only in their
			// subpackage.
			case "com.renmeno.superobject.admin.master.RegisterController" :
				result = "com.renmeno.superobject.admin.controller.master.RegisterController";
				break;
			case "com.renmeno.superobject.admin.worker.RegisterController" :
				result = "com.renmeno.superobject.admin.controller.worker.RegisterController";
				break;
			// Source names from the messageservice package carry no master or worker part; they
			// are sent to admin.sms, and CreateBroker is also renamed to DeployBroker.
			case "com.renmeno.superobject.messageservice.CreateBroker" :
				result = "com.renmeno.superobject.admin.sms.responsehandler.DeployBroker";
				break;
			case "com.renmeno.superobject.messageservice.InitiateBroker" :
				result = "com.renmeno.superobject.admin.sms.worker.InitiateBroker";
				break;
			case "com.renmeno.superobject.messageservice.CreateTopic" :
				result = "com.renmeno.superobject.admin.sms.worker.CreateTopic";
				break;
			case "com.renmeno.superobject.messageservice.DeleteTopic" :
				result = "com.renmeno.superobject.admin.sms.worker.DeleteTopic";
				break;
			case "com.renmeno.superobject.messageservice.SubscribeTopic" :
				result = "com.renmeno.superobject.admin.sms.worker.SubscribeTopic";
				break;
			case "com.renmeno.superobject.messageservice.UnSubscribeTopic" :
				result = "com.renmeno.superobject.admin.sms.worker.UnSubscribeTopic";
				break;
			case "com.renmeno.superobject.messageservice.PublishMessage" :
				result = "com.renmeno.superobject.admin.sms.worker.PublishMessage";
				break;
			case "com.renmeno.superobject.messageservice.GetBroker" :
				result = "com.renmeno.superobject.admin.sms.responsehandler.GetBroker";
				break;
			case "com.renmeno.superobject.messageservice.GetTopic" :
				result = "com.renmeno.superobject.admin.sms.responsehandler.GetTopic";
				break;
			case "com.renmeno.superobject.messageservice.GetSubscriber" :
				result = "com.renmeno.superobject.admin.sms.responsehandler.GetSubscriber";
				break;


		// Nothing to do for unknown names, because result already holds the input.
		default :
				break;
		}

		// For a non-null input the result is never null, since every case assigns a literal and
		// the fallback is the argument itself.
		return result;
	}
}
