/*
 * Holds one task record with its plan, times, number and status; all fields except insPlan are
 * Strings.
 */
package com.tornenor.main.model

data class TaskBean( var endTaskTime: String,
                    var id: String,
                    var insPlan: InsPlan,
                    var planId: String,
                    var startTaskTime: String,
                    var taskNumber: String,
                    var taskStatus: String)
