/*
 * Collects string constants that spell fully qualified class names under
 * com.renmeno.superobject.admin, with one nested class per admin area such as applications,
 * binaries, data sources, nodes, routing, schedules and monitoring. Within an area the values fall
 * into master, responsehandler and worker subpackages, apart from Common, whose names sit directly
 * in admin.common. Field names often add a Master, Worker or Complete suffix to tell apart classes
 * that share a simple name across those subpackages. The four short keys at the end of
 * ServerMessagingService are the only values that are not package-qualified names. Every member is
 * a static final String initialised from a literal, so it is a compile-time constant inlined into
 * the classes that read it, and changing a value requires recompiling those classes.
 */
package com.renmeno.superobject.constant;

@SuppressWarnings("java:S1192")
public class AdminService {
    /**
     * Three simple names here, UpdateApplication, DeployApplication and UndeployApplication, each
     * appear in more than one subpackage, which is why their fields carry Master or Worker
     * suffixes.
     */
    public static class Application {
        /**
         * Field and simple class name are word-swapped here (DeployApplicationComplete vs
         * CompleteDeployApplication), and likewise on the next line, so search by the value rather
         * than the field name when locating the class it spells.
         */
        public static final String DeployApplicationComplete = "com.renmeno.superobject.admin.application.master.CompleteDeployApplication";
        public static final String UndeployApplicationComplete = "com.renmeno.superobject.admin.application.master.CompleteUndeployApplication";
        /**
         * Same simple name as the DeployApplication value below, which lives in responsehandler;
         * only the package segment tells the two values apart.
         */
        public static final String DeployApplicationMaster = "com.renmeno.superobject.admin.application.master.DeployApplication";
        public static final String DeployApplicationInit = "com.renmeno.superobject.admin.application.master.DeployApplicationInitiator";
        public static final String UndeployApplicationMaster = "com.renmeno.superobject.admin.application.master.UndeployApplication";
        /**
         * Unsuffixed field for the responsehandler variant; the master and worker classes with the
         * same simple name are reached through UpdateApplicationMaster and
         * UpdateApplicationWorker.
         */
        public static final String UpdateApplication = "com.renmeno.superobject.admin.application.responsehandler.UpdateApplication";

        public static final String UpdateApplicationMaster = "com.renmeno.superobject.admin.application.master.UpdateApplication";

        /**
         * The Init fields end in Init while the simple class names in their values end in
         * Initiator.
         */
        public static final String UpdateApplicationInit = "com.renmeno.superobject.admin.application.master.UpdateApplicationInitiator";
        public static final String DeployApplication = "com.renmeno.superobject.admin.application.responsehandler.DeployApplication";
        public static final String DescribeApplication = "com.renmeno.superobject.admin.application.responsehandler.DescribeApplication";
        public static final String GetApplication = "com.renmeno.superobject.admin.application.responsehandler.GetApplication";
        public static final String GetService = "com.renmeno.superobject.admin.application.responsehandler.GetService";

        public static final String UndeployApplication = "com.renmeno.superobject.admin.application.responsehandler.UndeployApplication";

        /**
         * LoadApplication and SaveApplicationWorker both point into the worker subpackage, yet
         * only the second carries the Worker suffix, so the suffix alone does not mark the
         * subpackage.
         */
        public static final String LoadApplication = "com.renmeno.superobject.admin.application.worker.LoadApplication";
        public static final String SaveApplicationWorker = "com.renmeno.superobject.admin.application.worker.SaveApplication";
        public static final String UndeployApplicationWorker = "com.renmeno.superobject.admin.application.worker.UndeployApplication";

        public static final String UpdateApplicationWorker = "com.renmeno.superobject.admin.application.worker.UpdateApplication";
    }

    /**
     * DeleteBinary exists in master, responsehandler and worker, giving three fields for one
     * simple name that differ only in the package segment of their values.
     */
    public static class Binary {
        public static final String SaveBinaryMaster = "com.renmeno.superobject.admin.binary.master.SaveBinary";
        public static final String DeleteBinaryMaster = "com.renmeno.superobject.admin.binary.master.DeleteBinary";
        /**
         * DownloadBinary points into master even though its field has no Master suffix, unlike the
         * neighbouring SaveBinaryMaster and DeleteBinaryMaster.
         */
        public static final String DownloadBinary = "com.renmeno.superobject.admin.binary.master.DownloadBinary";
        public static final String CreateBinaryGroup = "com.renmeno.superobject.admin.binary.responsehandler.CreateBinaryGroup";

        public static final String UploadBinary = "com.renmeno.superobject.admin.binary.responsehandler.UploadBinary";
        public static final String UpdateBinary = "com.renmeno.superobject.admin.binary.responsehandler.UpdateBinary";
        public static final String DescribeBinary = "com.renmeno.superobject.admin.binary.responsehandler.DescribeBinary";
        public static final String DescribeBinaryGroup = "com.renmeno.superobject.admin.binary.responsehandler.DescribeBinaryGroup";

        public static final String DeleteBinary = "com.renmeno.superobject.admin.binary.responsehandler.DeleteBinary";
        public static final String DeleteBinaryGroup = "com.renmeno.superobject.admin.binary.responsehandler.DeleteBinaryGroup";
        public static final String GetBinary = "com.renmeno.superobject.admin.binary.responsehandler.GetBinary";
        public static final String GetBinaryGroup = "com.renmeno.superobject.admin.binary.responsehandler.GetBinaryGroup";
        public static final String UpdateBinaryGroup = "com.renmeno.superobject.admin.binary.responsehandler.UpdateBinaryGroup";

        /**
         * Worker variant of DeleteBinary; editing only the package segment of any of the three
         * DeleteBinary values switches which of the three classes is meant.
         */
        public static final String DeleteBinaryWorker = "com.renmeno.superobject.admin.binary.worker.DeleteBinary";
    }

    /**
     * Common values sit directly in admin.common with no master, responsehandler or worker level,
     * so a suffix here carries no subpackage meaning.
     */
    public static class Common {
        public static final String GetStatus = "com.renmeno.superobject.admin.common.GetStatus";
        public static final String GetThreadDump = "com.renmeno.superobject.admin.common.GetThreadDump";
        public static final String SaveTimeoutResponse = "com.renmeno.superobject.admin.common.SaveTimeoutResponse";
        public static final String GetVersion = "com.renmeno.superobject.admin.common.GetVersion";
        /**
         * The field drops the Handler ending that the simple class name RunInvocationHandler has
         * in the value.
         */
        public static final String RunInvocation = "com.renmeno.superobject.admin.common.RunInvocationHandler";
        public static final String SaveException = "com.renmeno.superobject.admin.common.SaveException";

        public static final String LookupWorkerAddress = "com.renmeno.superobject.admin.common.LookupWorkerAddress";

        /**
         * Monitoring also declares StackMonitoringData, with a value in admin.monitoring.master;
         * the two fields share a name but not a value, so code must qualify them as
         * Common.StackMonitoringData or Monitoring.StackMonitoringData, and static-importing both
         * would make the bare name ambiguous.
         */
        public static final String StackMonitoringData = "com.renmeno.superobject.admin.common.StackMonitoringData";
        public static final String GetNodeStatus = "com.renmeno.superobject.admin.common.GetNodeStatus";
        public static final String GetHeapDump = "com.renmeno.superobject.admin.common.GetHeapDump";

        public static final String ResourceDeployTimer = "com.renmeno.superobject.admin.common.ResourceDeployTimer";

        public static final String SetDefaultTimeout = "com.renmeno.superobject.admin.common.SetDefaultTimeout";
        /**
         * SetDefaultTimeout and SetDefaultTimeoutWorker are two different classes in the same
         * package; here Worker is part of the simple class name, not a subpackage.
         */
        public static final String SetDefaultTimeoutWorker = "com.renmeno.superobject.admin.common.SetDefaultTimeoutWorker";
    }

    /**
     * Complete fields here map to master classes whose simple names begin with Complete, so
     * RegisterControllerMaster and RegisterControllerComplete point at RegisterController and
     * CompleteRegisterController respectively.
     */
    public static class Controller {

        public static final String ControllerUnregisteredMaster = "com.renmeno.superobject.admin.controller.master.ControllerUnregistered";
        public static final String DeployControllerComplete = "com.renmeno.superobject.admin.controller.master.CompleteDeployController";
        public static final String UndeployControllerComplete = "com.renmeno.superobject.admin.controller.master.CompleteUndeployController";
        public static final String RegisterControllerMaster = "com.renmeno.superobject.admin.controller.master.RegisterController";
        public static final String RegisterControllerComplete = "com.renmeno.superobject.admin.controller.master.CompleteRegisterController";

        public static final String GetController = "com.renmeno.superobject.admin.controller.responsehandler.GetController";

        /**
         * All four worker fields in this group end in Worker and point into controller.worker.
         */
        public static final String RegisterControllerWorker = "com.renmeno.superobject.admin.controller.worker.RegisterController";
        public static final String StartControllerWorker = "com.renmeno.superobject.admin.controller.worker.StartController";
        public static final String UndeployControllerWorker = "com.renmeno.superobject.admin.controller.worker.UndeployController";
        public static final String UpdateControllerWorker = "com.renmeno.superobject.admin.controller.worker.UpdateController";
    }

    /**
     * UpdateDataSource appears in master, responsehandler and worker, reached through
     * UpdateDataSourceMaster, UpdateDataSource and UpdateDataSourceWorker.
     */
    public static class DataSource {
        public static final String ChangeDataSourceMaster = "com.renmeno.superobject.admin.datasource.master.ChangeDataSource";
        public static final String CreateDataSourceMaster = "com.renmeno.superobject.admin.datasource.master.CreateDataSource";
        public static final String UpdateDataSourceMaster = "com.renmeno.superobject.admin.datasource.master.UpdateDataSource";
        /**
         * Unlike the Complete fields of Application and Controller, this simple class name itself
         * ends in Complete, so field and class name match exactly.
         */
        public static final String UpdateDataSourceComplete = "com.renmeno.superobject.admin.datasource.master.UpdateDataSourceComplete";

        public static final String DeleteDataSourceMaster = "com.renmeno.superobject.admin.datasource.master.DeleteDataSource";

        public static final String CreateDataSource = "com.renmeno.superobject.admin.datasource.responsehandler.CreateDataSource";
        public static final String GetDataSource = "com.renmeno.superobject.admin.datasource.responsehandler.GetDataSource";
        public static final String UpdateDataSource = "com.renmeno.superobject.admin.datasource.responsehandler.UpdateDataSource";
        public static final String DeleteDataSource = "com.renmeno.superobject.admin.datasource.responsehandler.DeleteDataSource";
        public static final String DescribeDataSource = "com.renmeno.superobject.admin.datasource.responsehandler.DescribeDataSource";

        /**
         * CreateDbcp is the only worker field in this group without a Worker suffix.
         */
        public static final String CreateDbcp = "com.renmeno.superobject.admin.datasource.worker.CreateDbcp";
        public static final String UpdateDataSourceWorker = "com.renmeno.superobject.admin.datasource.worker.UpdateDataSource";
    }

    /**
     * UndeployLibrary exists in master, responsehandler and worker, DeployLibrary in master and
     * responsehandler, and SaveLibrary in master and worker; the suffixes keep their fields apart.
     */
    public static class Library {
        public static final String UndeployLibraryMaster = "com.renmeno.superobject.admin.library.master.UndeployLibrary";
        public static final String DeployLibraryMaster = "com.renmeno.superobject.admin.library.master.DeployLibrary";
        public static final String SaveLibraryMaster = "com.renmeno.superobject.admin.library.master.SaveLibrary";

        /**
         * Every unsuffixed Library field points into library.responsehandler.
         */
        public static final String DeleteLibrary = "com.renmeno.superobject.admin.library.responsehandler.DeleteLibrary";
        public static final String UndeployLibrary = "com.renmeno.superobject.admin.library.responsehandler.UndeployLibrary";
        public static final String DeployLibrary = "com.renmeno.superobject.admin.library.responsehandler.DeployLibrary";
        public static final String DescribeLibrary = "com.renmeno.superobject.admin.library.responsehandler.DescribeLibrary";
        public static final String GetLibrary = "com.renmeno.superobject.admin.library.responsehandler.GetLibrary";
        public static final String UploadLibrary = "com.renmeno.superobject.admin.library.responsehandler.UploadLibrary";
        public static final String UpdateLibrary = "com.renmeno.superobject.admin.library.responsehandler.UpdateLibrary";

        public static final String SaveLibraryWorker = "com.renmeno.superobject.admin.library.worker.SaveLibrary";
        public static final String UndeployLibraryWorker = "com.renmeno.superobject.admin.library.worker.UndeployLibrary";
    }


    /**
     * Node values are not ordered by subpackage: master, responsehandler and worker entries are
     * interleaved, so check each value's package segment rather than its position.
     */
    public static class Node {

        /**
         * The field name is singular while the simple class name in the value ends in Nodes.
         */
        public static final String ConnectAllNode = "com.renmeno.superobject.admin.node.master.ConnectAllNodes";
        /**
         * DeleteGatewayMaster and DeleteWorker name master classes ending in FromDB; the
         * DeleteGateway field further down is a separate worker class.
         */
        public static final String DeleteGatewayMaster = "com.renmeno.superobject.admin.node.master.DeleteGatewayFromDB";
        public static final String DeleteWorker = "com.renmeno.superobject.admin.node.master.DeleteWorkerFromDB";
        public static final String LostWorker = "com.renmeno.superobject.admin.node.master.LostWorker";
        public static final String RegisterGateway = "com.renmeno.superobject.admin.node.master.RegisterGateway";
        public static final String RegisterWorker = "com.renmeno.superobject.admin.node.master.RegisterWorker";

        public static final String GetNode = "com.renmeno.superobject.admin.node.responsehandler.GetNode";
        public static final String GetPoolIdList = "com.renmeno.superobject.admin.node.responsehandler.GetPoolIdList";

        /**
         * Sits next to the worker value ConnectGateway, but points into node.responsehandler.
         */
        public static final String DeleteWorkerPool = "com.renmeno.superobject.admin.node.responsehandler.DeleteWorkerPool";
        public static final String ConnectGateway = "com.renmeno.superobject.admin.node.worker.ConnectGateway";

        public static final String DeleteGateway = "com.renmeno.superobject.admin.node.worker.DeleteGateway";

        /**
         * A master value placed between worker values.
         */
        public static final String CheckGateway = "com.renmeno.superobject.admin.node.master.CheckGateway";

        public static final String SendClientMessage = "com.renmeno.superobject.admin.node.worker.SendClientMessage";

        public static final String CompleteRegisterWorker = "com.renmeno.superobject.admin.node.master.CompleteRegisterWorker";

        /**
         * The Gateway Ssl and Config fields from here to the end of Node all point into
         * node.master without a Master suffix.
         */
        public static final String GetGatewaySsl = "com.renmeno.superobject.admin.node.master.GetGatewaySsl";

        public static final String SaveGatewayConfig = "com.renmeno.superobject.admin.node.master.SaveGatewayConfig";

        public static final String SaveGatewaySsl = "com.renmeno.superobject.admin.node.master.SaveGatewaySsl";

        public static final String DeleteGatewayConfig = "com.renmeno.superobject.admin.node.master.DeleteGatewayConfig";

        public static final String DeleteGatewaySsl = "com.renmeno.superobject.admin.node.master.DeleteGatewaySsl";
    }

    /**
     * Routing values are mostly in master; the responsehandler and worker entries are scattered
     * below without suffixes.
     */
    public static class Routing {
        public static final String ApplyServiceRoutingRule = "com.renmeno.superobject.admin.routing.master.ApplyServiceRoutingRule";
        public static final String DeleteServiceRoutingRule = "com.renmeno.superobject.admin.routing.master.DeleteServiceRoutingRule";
        public static final String GetAppRoutingInfo = "com.renmeno.superobject.admin.routing.master.GetAppRoutingInfo";
        public static final String GetWorkerIP = "com.renmeno.superobject.admin.routing.master.GetWorkerIP";
        public static final String SetRoutingInfo = "com.renmeno.superobject.admin.routing.master.SetRoutingInfo";
        public static final String UpdateRoutingRule = "com.renmeno.superobject.admin.routing.master.UpdateRoutingRule";
        public static final String UpdateUrlInfo = "com.renmeno.superobject.admin.routing.master.UpdateUrlInfo";

        /**
         * The field name GetRoutingInfo differs from the simple class name GetUrlRoutingInfo in
         * its value.
         */
        public static final String GetRoutingInfo = "com.renmeno.superobject.admin.routing.responsehandler.GetUrlRoutingInfo";

        /**
         * The only worker value in Routing.
         */
        public static final String DeleteRoutingInfo = "com.renmeno.superobject.admin.routing.worker.DeleteRoutingInfo";

        public static final String GetCustomRoutingRuleInfo = "com.renmeno.superobject.admin.routing.responsehandler.GetCustomRoutingRuleInfo";
        /**
         * A master value listed after a responsehandler one; it shares the ServiceRoutingRule stem
         * with ApplyServiceRoutingRule and DeleteServiceRoutingRule, while UpdateRoutingRule does
         * not.
         */
        public static final String RefreshServiceRoutingRule = "com.renmeno.superobject.admin.routing.master.RefreshServiceRoutingRule";
    }

    /**
     * CancelSchedule exists in responsehandler and worker, and so does RunSchedule, which is
     * reached through CallSchedule and CallScheduleWorker.
     */
    public static class Schedule {
        public static final String ScheduleComplete = "com.renmeno.superobject.admin.schedule.master.CompleteSchedule";
        public static final String ScheduleCompleteCancel = "com.renmeno.superobject.admin.schedule.master.CompleteScheduleCancel";

        public static final String CancelSchedule = "com.renmeno.superobject.admin.schedule.responsehandler.CancelSchedule";
        public static final String DeleteSchedule = "com.renmeno.superobject.admin.schedule.responsehandler.DeleteSchedule";
        public static final String DescribeSchedule = "com.renmeno.superobject.admin.schedule.responsehandler.DescribeSchedule";
        public static final String GetSchedule = "com.renmeno.superobject.admin.schedule.responsehandler.GetSchedule";
        /**
         * Call fields map to Run class names: CallSchedule to RunSchedule, and CallScheduleAll on
         * the next line to RunScheduleAll.
         */
        public static final String CallSchedule = "com.renmeno.superobject.admin.schedule.responsehandler.RunSchedule";
        public static final String CallScheduleAll = "com.renmeno.superobject.admin.schedule.responsehandler.RunScheduleAll";

        public static final String CancelScheduleWorker = "com.renmeno.superobject.admin.schedule.worker.CancelSchedule";
        public static final String CallScheduleWorker = "com.renmeno.superobject.admin.schedule.worker.RunSchedule";
    }

    /**
     * Monitoring uses only master and worker subpackages; ExportMetric and SaveLogCron each exist
     * in both, hence the paired Master and Worker fields.
     */
    public static class Monitoring {
        public static final String ExportMetricMaster = "com.renmeno.superobject.admin.monitoring.master.ExportMetric";
        public static final String ExportMetricWorker = "com.renmeno.superobject.admin.monitoring.worker.ExportMetric";
        /**
         * Every unsuffixed field in this group points into monitoring.master.
         */
        public static final String GetLogInfo = "com.renmeno.superobject.admin.monitoring.master.GetLogInfo";

        public static final String HttpServiceTrace = "com.renmeno.superobject.admin.monitoring.master.HttpServiceTrace";

        public static final String InitLogCache = "com.renmeno.superobject.admin.monitoring.master.InitLogCache";
        public static final String InitMetricCache = "com.renmeno.superobject.admin.monitoring.master.InitMetricCache";

        public static final String MetricDataRetrieverService = "com.renmeno.superobject.admin.monitoring.master.MetricDataRetrieverService";
        public static final String MetricDataRetrieverServiceHttp = "com.renmeno.superobject.admin.monitoring.master.MetricDataRetrieverServiceHttp";

        public static final String MetricQueryService = "com.renmeno.superobject.admin.monitoring.master.MetricQueryService";
        public static final String SaveLog = "com.renmeno.superobject.admin.monitoring.master.SaveLog";
        public static final String StackDatabaseCallData = "com.renmeno.superobject.admin.monitoring.master.StackDatabaseCallData";
        public static final String TraceInfo = "com.renmeno.superobject.admin.monitoring.master.TraceInfo";
        public static final String TraceInfoSag = "com.renmeno.superobject.admin.monitoring.master.TraceInfoSag";
        /**
         * Same field name as Common.StackMonitoringData but a different value, in
         * monitoring.master instead of admin.common.
         */
        public static final String StackMonitoringData = "com.renmeno.superobject.admin.monitoring.master.StackMonitoringData";
        public static final String JaegerApiService = "com.renmeno.superobject.admin.monitoring.master.JaegerApiService";
        public static final String DataCleanupService = "com.renmeno.superobject.admin.monitoring.master.DataCleanupService";
        public static final String TraceCountService = "com.renmeno.superobject.admin.monitoring.master.TraceCountService";
        public static final String ErrorTraceCountService = "com.renmeno.superobject.admin.monitoring.master.ErrorTraceCountService";
        public static final String TraceDurationService = "com.renmeno.superobject.admin.monitoring.master.TraceDurationService";
        public static final String TraceInfoListService = "com.renmeno.superobject.admin.monitoring.master.TraceInfoListService";
        public static final String TraceDetailsAccordionService = "com.renmeno.superobject.admin.monitoring.master.TraceDetailsAccordionService";
        public static final String AppServiceTracesService = "com.renmeno.superobject.admin.monitoring.master.AppServiceTracesService";
        public static final String DetailedServiceMetricsService = "com.renmeno.superobject.admin.monitoring.master.DetailedServiceMetricsService";

        /**
         * InitLog and InitLogCache are separate master classes, each with its own value.
         */
        public static final String InitLog = "com.renmeno.superobject.admin.monitoring.master.InitLog";
        
        public static final String SaveLogCronMaster = "com.renmeno.superobject.admin.monitoring.master.SaveLogCron";
        public static final String SaveLogCronWorker = "com.renmeno.superobject.admin.monitoring.worker.SaveLogCron";

    }

    /**
     * These values use the sms package segment; GetTopic and GetSubscriber each exist in
     * responsehandler and worker.
     */
    public static class ServerMessagingService {

        /**
         * The only master value in this group.
         */
        public static final String DeployBrokerComplete = "com.renmeno.superobject.admin.sms.master.CompleteDeployBroker";
        public static final String DeployBroker = "com.renmeno.superobject.admin.sms.responsehandler.DeployBroker";
        public static final String DescribeBroker = "com.renmeno.superobject.admin.sms.responsehandler.DescribeBroker";
        public static final String GetBroker = "com.renmeno.superobject.admin.sms.responsehandler.GetBroker";
        public static final String GetSubscriber = "com.renmeno.superobject.admin.sms.responsehandler.GetSubscriber";
        public static final String GetTopic = "com.renmeno.superobject.admin.sms.responsehandler.GetTopic";
        /**
         * The unsuffixed fields from here down to UnSubscribeTopic point into sms.worker;
         * GetTopicWorker and GetSubscriberWorker need their suffix so as not to clash with the
         * responsehandler fields GetTopic and GetSubscriber.
         */
        public static final String CreateTopic = "com.renmeno.superobject.admin.sms.worker.CreateTopic";
        public static final String DeleteTopic = "com.renmeno.superobject.admin.sms.worker.DeleteTopic";
        public static final String GetTopicWorker = "com.renmeno.superobject.admin.sms.worker.GetTopic";
        public static final String GetSubscriberWorker = "com.renmeno.superobject.admin.sms.worker.GetSubscriber";
        public static final String InitiateBroker = "com.renmeno.superobject.admin.sms.worker.InitiateBroker";
        public static final String PublishMessage = "com.renmeno.superobject.admin.sms.worker.PublishMessage";
        public static final String SubscribeTopic = "com.renmeno.superobject.admin.sms.worker.SubscribeTopic";
        public static final String UnSubscribeTopic = "com.renmeno.superobject.admin.sms.worker.UnSubscribeTopic";

        /**
         * These four keys are short plain words, not package-qualified names like every other
         * value in this class.
         */
        public static final String BrokerKey = "broker";
        public static final String TopicKey = "topic";
        public static final String SubscriberKey = "subscriber";
        public static final String MessageKey = "message";
    }
}
