package ui;
